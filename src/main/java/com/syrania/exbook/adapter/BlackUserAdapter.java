/*
 * Fills each row of a blocked-user list from a BlackUserBean, using its nested user for the
 * avatar, nickname, gender icon and status badge, and always hides the school line. The list
 * library calls convert once for each row it shows. convert first rebinds the shared view fields
 * to that row's views and only then writes to them.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BlackUserBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class BlackUserAdapter extends BaseQuickAdapter<BlackUserBean,BaseViewHolder> {
    /**
     * These annotated fields are shared by every row. They point at whichever row was bound last,
     * so they are valid only inside convert, after the bind call.
     */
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

    public BlackUserAdapter(@Nullable List<BlackUserBean> data) {
        super(R.layout.item_black_luck, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackUserBean item) {
        // This must run before any field is used. Without it, the fields would still point at the
        // previous row's views, or be null on the first row.
        ButterKnife.bind(this,helper.itemView);
        // getUser is dereferenced without a check, so an item with no user fails at the next line.
        UserBean bean = item.getUser();
        HttpDealUtils.loadRoundImage(rivBorrowBook,bean.getImg());
        tvUserName.setText(bean.getNickname());
        // The rtv_btn view has no bound field here. Registering it as a child click sends its taps
        // to the adapter's child click listener.
        helper.addOnClickListener(R.id.rtv_btn);
        UiHelper.setGenderIcon(ivSex,bean.getSex());
        asvStatus.setStatus(bean.getStatus());
        tvSchool.setVisibility(View.GONE);


    }
}
