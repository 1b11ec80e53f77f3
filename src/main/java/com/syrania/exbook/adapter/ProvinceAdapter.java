/*
 * Lists ProvinceBean entries using an anonymous BaseViewHolder that reuses the school search item
 * layout and shows only each province's name.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ProvinceBean;
import com.syrania.exbook.holder.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends HolderListAdapter<ProvinceBean> {

    public ProvinceAdapter(Context context, List<ProvinceBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder<ProvinceBean> createHolder(ViewGroup parent, final ProvinceBean bean) {

        // Data is set in bindData rather than at creation, so one holder can be rebound to other
        // provinces when its view is recycled.
        return new BaseViewHolder<ProvinceBean>(context, parent, this) {
            private TextView nameView;

            @Override
            protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
                // Inflated with no parent, so the layout's root parameters are not resolved
                // against the list.
                return inflater.inflate(R.layout.item_school_search, null);
            }

            @Override
            protected void initViews(View view) {
                nameView = (TextView) view.findViewById(R.id.tv_school_name);
            }

            @Override
            protected void bindData(ProvinceBean provinceBean, int position) {
                nameView.setText(provinceBean.name);
            }
        };
    }
}
