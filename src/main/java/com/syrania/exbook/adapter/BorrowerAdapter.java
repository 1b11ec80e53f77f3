/*
 * Fills each row of a borrow-request list from a RequestMsgBean and its nested user. It shows the
 * avatar, nickname, school and a gender icon, plus a "发布于" line with the request's creation time
 * formatted as month-day hour:minute. The tv_borrow button is registered as a child click, so the
 * adapter's listener handles taps on it for each row.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class BorrowerAdapter extends BaseQuickAdapter<RequestMsgBean,BaseViewHolder> {
    @BindView(R.id.detail_user_head_iv)
    RoundImageView detailUserHeadIv;
    @BindView(R.id.detail_user_name_tv)
    TextView detailUserNameTv;
    @BindView(R.id.detail_user_gender_tv)
    ImageView detailUserGenderTv;
    @BindView(R.id.detail_user_school_tv)
    TextView detailUserSchoolTv;
    @BindView(R.id.detail_borrow_info_tv)
    TextView detailBorrowInfoTv;

    public BorrowerAdapter(@Nullable List<RequestMsgBean> data) {
        super(R.layout.item_borrower_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RequestMsgBean item) {
        // The shared fields must be bound to this row's views before they are filled, or the
        // previous row would be overwritten.
        ButterKnife.bind(this,helper.itemView);
        // getUser is used without a null check, so every request must carry a user.
        UserBean bean = item.getUser();
        HttpDealUtils.loadRoundImage(detailUserHeadIv,bean.getImg());
        detailUserNameTv.setText(bean.getNickname());
        detailUserSchoolTv.setText(bean.getSchool());
        // The numeric creation time becomes a string through concatenation, because
        // formatTimestamp takes a string.
        detailBorrowInfoTv.setText("发布于 "+HttpDealUtils.formatTimestamp(item.getCreateTime()+"","MM-dd HH:mm"));
        UiHelper.setFemaleGenderIcon(detailUserGenderTv,bean.getSex());
        helper.addOnClickListener(R.id.tv_borrow);
    }
}
