/*
 * Renders menu rows, each an optional icon plus a title, from a list of MenuBean. On every convert
 * call the adapter's own view fields are rebound to the row being filled, so they point only at
 * that row while it is converted.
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
import com.syrania.exbook.bean.MenuBean;

import java.util.List;

/**
 * 菜单
 */

public class MenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public MenuAdapter(@Nullable List<MenuBean> data) {
        super(R.layout.item_menu_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        ButterKnife.bind(this, helper.itemView);
        // An icon resource id of 0 means the row has no icon, so the image view is hidden. The
        // other branch must set VISIBLE again because a recycled row may arrive hidden.
        if (item.getIconRes() == 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(item.getIconRes());
        }
        tvTitle.setText(item.getTitle());
    }
}
