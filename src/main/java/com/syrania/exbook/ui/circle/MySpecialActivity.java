/*
 * Lists the topics whose adminId is the last stored user's id as labels in a FlowLayout, and lets
 * the user open one or create a new one. loadSpecials POSTs a single JSON request for page 1 of up
 * to 100 topics. onSucceed turns each result into a SpecialLabelView tagged with its id, and a
 * shared click listener reads that tag to open SpecialDetailsActivity. The title bar's search text
 * is relabeled as the create action, and searchOnClick opens CreatSpecialActivity.
 */
package com.syrania.exbook.ui.circle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lankton.flowlayout.FlowLayout;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.SpecialInfoBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.special.CreatSpecialActivity;
import com.syrania.exbook.ui.circle.special.SpecialDetailsActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.SpecialLabelView;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class MySpecialActivity extends BaseActivity implements HttpCallback<BaseListBean> {


    @BindView(R.id.fl_my)
    FlowLayout flMy;
    @BindView(R.id.lly_no)
    LinearLayout llyNo;

    @Override
    public int getContentId() {
        return R.layout.activity_special_my;
    }

    @Override
    protected boolean setIsTitleBar() {
            isSearchIcon=true;
            return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @BindView(R.id.rly_title_top_bar)
    RelativeLayout rlyTitleTopBar;
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleNameTv.setText("我管理的专题");
        // Reuses the base class's title-bar search text as the create-topic button; its taps reach
        // searchOnClick below.
        mBarSearchTv.setText("新建专题");
    }

    @Override
    protected void searchOnClick(View v) {
        Intent intent = new Intent(mContext, CreatSpecialActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        loadSpecials();
    }

    private void loadSpecials() {

        // This user's id is the only filter sent, as adminId.
        UserBean user = DbHelper.getLastUser(mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", 1);
            // Only one page of up to 100 topics is requested, and nothing here asks for a second
            // page.
            jsonObject.put("pageSize", 100);
            jsonObject.put("adminId", user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        BeanListRequest beanRequest =
                new BeanListRequest("https://api.service.example/stp/topic/list", RequestMethod.POST, SpecialInfoBean.class);
        beanRequest.setJsonBody(jsonObject);
        RequestManager.getInstance()
                .request(null, 204,beanRequest, this, true, false);

    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {

        List<SpecialInfoBean> list = response.get().getObj();
        // An empty result shows the empty-state layout, and any result hides it.
        if (list.size() < 1) {
            llyNo.setVisibility(View.VISIBLE);
        } else {
            llyNo.setVisibility(View.GONE);
        }
        for (SpecialInfoBean bean : list) {
            SpecialLabelView labelView = new SpecialLabelView(mContext);
            labelView.setIsBlueLabel(true);
            labelView.setLabelName(bean.getTitle());
            // The tag carries the topic id so one shared listener serves every label; the listener
            // casts it back to Integer, so it must stay an Integer.
            labelView.setTag(bean.getId());
            labelView.setOnClickListener(itemClickListener);

            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // A 7dp horizontal margin on each side puts 14dp between adjacent labels.
            margin.setMargins(ToastUtils2.dpToPx(7), 0, ToastUtils2.dpToPx(7), 0);

            // Labels are appended after whatever flMy already holds.
            flMy.addView(labelView, margin);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SpecialDetailsActivity.class);
            intent.putExtra("id", (Integer)v.getTag());
            startActivity(intent);
        }
    };

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {

    }
}
