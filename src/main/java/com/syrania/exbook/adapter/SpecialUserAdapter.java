/*
 * Shows each UserBean as a row with avatar, nickname, gender icon, status badge and a school line,
 * after pointing the shared view fields at the current row.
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
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class SpecialUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    @BindView(R.id.riv_borrow_book)
    RoundImageView rivBorrowBook;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.asv_status)
    AutnStatusView asvStatus;
    @BindView(R.id.tv_school)
    TextView tvSchool;

    public SpecialUserAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_rlv_luck, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // Points all five fields at this row first.
        ButterKnife.bind(this, helper.itemView);
        HttpDealUtils.loadHeadImage(rivBorrowBook, item.getImg());
        tvUserName.setText(item.getNickname());
        // UiHelper chooses the icon from the sex value; the status value goes straight to the
        // custom view in the same way.
        UiHelper.setGenderIcon(ivSex, item.getSex());
        asvStatus.setStatus(item.getStatus());
        // Joins three fields with bars, so school A, college B and classes C display as A|B|C.
        tvSchool.setText(item.getSchool() + "|" + item.getCollege() + "|" + item.getClasses());

    }
}
