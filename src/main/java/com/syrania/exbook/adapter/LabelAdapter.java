/*
 * Lists labels by name, each with a SmoothCheckBox that reflects the label's isSelect flag.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.LabelBean;
import com.syrania.exbook.view.SmoothCheckBox;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

    public LabelAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_label_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        helper.setText(R.id.tv_label, item.getName());
        SmoothCheckBox cb = (SmoothCheckBox) helper.itemView.findViewById(R.id.cb_select_item);
        // Disabled so the box only displays the selection; isSelect is applied on every bind,
        // which overwrites whatever state a recycled row was showing.
        cb.setEnabled(false);
        cb.setCheckedState(item.isSelect(), false);
    }
}
