/*
 * Shows side-menu entries, pairing each text with the icon at the same position in iconIds.
 */
package com.syrania.exbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;

import java.util.List;

public class LeftMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Five icons in menu order. The data list must hold at most five items, because the row
     * position indexes this array directly.
     */
    int[] iconIds = new int[]{
            R.drawable.up_icon,
            R.drawable.comment_icon,
            R.drawable.zhan_icon,
            R.drawable.coll_icon,
            R.drawable.renzheng_icon};

    public LeftMenuAdapter(List<String> data) {
        super(R.layout.item_left_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_menu, item);
        helper.setImageResource(R.id.iv_menu, iconIds[helper.getLayoutPosition()]);
    }
}
