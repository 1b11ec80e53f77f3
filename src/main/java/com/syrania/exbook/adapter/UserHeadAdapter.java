/*
 * Shows each UserBean as a round avatar, or as an ellipsis image for the placeholder entry, after
 * rebinding the single view field to the current row.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class UserHeadAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    @BindView(R.id.riv_user_head)
    RoundImageView rivUserHead;

    public UserHeadAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_user_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        ButterKnife.bind(this, helper.itemView);
        // An id of -1 marks the trailing "more" placeholder
        if (item.getId() == -1) {
            rivUserHead.setImageResource(R.drawable.ellipsis);
        } else {
            // Every real user, meaning any id other than -1, gets its avatar loaded from the image
            // value.
            HttpDealUtils.loadHeadImage(rivUserHead, item.getImg());
        }
    }
}
