/*
 * Fetches the holdings of one title, using the id passed in the launching intent, and shows the
 * copy count, the first copy's call number and a list of all copies. initData starts the loading
 * animation and sends a GET request with a 10-second timeout. onSuccess parses the body twice. The
 * first pass reads it into HoldingBean to get the copy list. The second reads it as raw JSON, and
 * showHoldings uses its holdStateMap, localMap and libcodeMap to swap each copy's codes for
 * display names before handing the list to the adapter. Both callbacks hide the loading block, and
 * a request or parse failure shows the empty layout instead of the content.
 */
package com.syrania.exbook.ui.book;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.CategoryBookAdapter;
import com.syrania.exbook.bean.HoldingBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.LVBlock;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryCatalogActivity extends BaseActivity {
    private LVBlock loadingBlock;
    private ListView holdingListView;
    private TextView codeText;
    private TextView bookNumText;
    private View contentLayout;
    private LinearLayout emptyLayout;

    /**
     * The holding id is appended with no separator, so this base must keep its trailing slash.
     */
    String holdingUrl = "http://203.0.113.10/opac/api/holding/";


    @Override
    public int getContentId() {

        return R.layout.activity_catalog_library;
    }


    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }


    @Override
    protected void initView() {
        mTitleNameTv.setText("\u9986\u85cf\u4fe1\u606f");
        bookNumText = (TextView) findViewById(R.id.tv_book_num);
        codeText = (TextView) findViewById(R.id.tv_code);
        holdingListView = (ListView) findViewById(R.id.lv_list);
        contentLayout = findViewById(R.id.lly_content);
        emptyLayout = (LinearLayout) findViewById(R.id.lly_is_empty);
        loadingBlock = (LVBlock) findViewById(R.id.lb_block);
    }


    @Override
    protected void initData() {
        String holdingId = getIntent().getStringExtra("holdingId");
        loadingBlock.startAnim();
        // The constructor argument is the xUtils connection timeout in milliseconds, so a request
        // with no connection after 10 seconds ends in onFailure.
        HttpUtils utils = new HttpUtils(10000);
        utils.send(HttpRequest.HttpMethod.GET, holdingUrl + holdingId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingBlock.stopAnim();
                loadingBlock.setVisibility(View.GONE);
                String result = responseInfo.result;
                TestLogger.debug("\u83b7\u53d6\u9986\u85cf\u4fe1\u606f\u6210\u529f:" + result);

                // The typed parse only supplies the copy list; the lookup maps are keyed by code
                // values, so showHoldings reads them from the same raw string.
                HoldingBean holdingBean = JsonUtil.fromJson(result, HoldingBean.class);
                try {
                    showHoldings(result, holdingBean.getHoldingList());
                } catch (JSONException e) {
                    e.printStackTrace();
                    TestLogger.error("json\u89e3\u6790\u5931\u8d25");
                    // After a parse error the content layout stays hidden and only the empty
                    // layout is shown.
                    emptyLayout.setVisibility(View.VISIBLE);
                    ToastUtils2.showToast("\u6570\u636e\u51fa\u9519,\u8bf7\u8fd4\u56de\u91cd\u8bd5");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils2.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8fd4\u56de\u91cd\u8bd5");
                loadingBlock.stopAnim();
                loadingBlock.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showHoldings(String result, List<HoldingBean.BookHolding> holdingList) throws JSONException {
        // With no copies, only the empty layout is shown; the count, call number and adapter are
        // never set.
        if (holdingList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            bookNumText.setText("\u5171\u6709\u85cf\u4e66: "+holdingList.size()+"\u672c");
            // Only the first copy's call number is shown, even when several copies are listed.
            codeText.setText(holdingList.get(0).getCallno());

            JSONObject jsonObject = new JSONObject(result);
            JSONObject holdStateMap = (JSONObject) jsonObject.get("holdStateMap");
            JSONObject localMap = (JSONObject) jsonObject.get("localMap");
            JSONObject libcodeMap = (JSONObject) jsonObject.get("libcodeMap");
            // Each copy is rewritten in place, so the adapter receives names rather than codes.
            // For example, a copy with curlocal "A" gets localMap["A"] as its location.
            // JSONObject.get throws JSONException for a missing key, so one unknown code stops the
            // whole display and ends in the catch in onSuccess.
            for (HoldingBean.BookHolding hold : holdingList) {
                String stateName = translateState(hold.getState(), holdStateMap);
                String curLocal = localMap.get(hold.getCurlocal()).toString();
                String curlil = libcodeMap.get(hold.getCurlib()).toString();

                hold.setState(stateName);
                hold.setCurlocal(curLocal);
                hold.setCurlib(curlil);
            }

            holdingListView.setAdapter(new CategoryBookAdapter(mContext,holdingList));
            contentLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Unlike localMap and libcodeMap, whose values are used directly, each holdStateMap entry is
     * an object, and only its stateName field is returned.
     */
    private String translateState(String state, JSONObject holdStateMap) throws JSONException {
        JSONObject holdState = (JSONObject) holdStateMap.get(state);
        String stateName = holdState.get("stateName").toString();
        return stateName;
    }

    @Override
    protected void initListener() {

    }

}
