/*
 * Shows each LabelBean as a checkbox whose text is the label name and whose tick follows the
 * bean's select flag. Checkbox taps go to the adapter's child-click listener.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.LabelBean;

import java.util.List;

public class LableAdapter extends BaseQuickAdapter<LabelBean,BaseViewHolder> {

    @BindView(R.id.cb_label)
    CheckBox cbLabel;

    public LableAdapter(@Nullable List<LabelBean> data) {
        super(R.layout.item_lable_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        // Repoints the shared cbLabel field at this row's checkbox, so it must run before the
        // field is used.
        ButterKnife.bind(this,helper.itemView);

        cbLabel.setText(item.getName());
        cbLabel.setChecked(item.isSelect());

        helper.addOnClickListener(R.id.cb_label);
    }
}
