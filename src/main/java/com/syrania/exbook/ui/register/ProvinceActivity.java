/*
 * Loads the province list from the server and shows it in a ListView. Tapping a province opens
 * SchoolActivity for that province. The provinces field is the list that both the adapter and the
 * click handler read. It starts empty, so no row can be tapped before data arrives, and it is
 * replaced by the server's list when the request succeeds.
 */
package com.syrania.exbook.ui.register;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrania.exbook.R;
import com.syrania.exbook.adapter.ProvinceAdapter;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.ProvinceBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校第一步:选择省份,然后进入SchoolActivity选学校(选完后由SchoolActivity关闭本页)
 */
public class ProvinceActivity extends BaseActivity {
    private ListView provinceList;
    private ProvinceAdapter adapter;
    private List<ProvinceBean> provinces = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.activity_province;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected String setTitle() {
        return "选择省份";
    }

    @Override
    protected void initView() {
        provinceList = (ListView) findViewById(R.id.lv_province);
        // The adapter starts on the empty list and receives the loaded list later through
        // setItems.
        adapter = new ProvinceAdapter(mContext, provinces);
        provinceList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "https://app.bookshop.example/stp/basedata/province",
                HttpDealUtils.getRequestParams(null), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only status 0 counts as success. Any other status keeps the current list
                        // and shows a retry message.
                        BaseListBean<ProvinceBean> bean = JsonUtil.parseBaseListBean(responseInfo.result, ProvinceBean.class);
                        if (bean.getStatus() == 0) {
                            // The field is reassigned as well as the adapter's items, so the click
                            // handler indexes the same list the rows come from.
                            provinces = bean.getObj();
                            adapter.setItems(provinces);
                        } else {
                            ToastUtils2.showToast("服务器开小差了,请重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network failures are logged and shown to the user. Nothing here retries
                        // the request.
                        TestLogger.verbose("获取省份失败:" + s);
                        ToastUtils2.showToast("网络开小差了,请重试");
                    }
                });
    }

    @Override
    protected void initListener() {
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SchoolActivity.class);
                // The province id goes under "id", with EXTRA_TYPE set to TYPE_SCHOOL.
                intent.putExtra("id", provinces.get(position).id);
                intent.putExtra(SchoolActivity.EXTRA_TYPE, SchoolActivity.TYPE_SCHOOL);
                startActivity(intent);
            }
        });
    }
}
