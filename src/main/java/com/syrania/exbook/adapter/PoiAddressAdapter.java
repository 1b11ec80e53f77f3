/*
 * BaseQuickAdapter over Baidu map PoiInfo results that inflates the address item layout and fills
 * its single text view with each point's address field.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;

import java.util.List;

public class PoiAddressAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {


    public PoiAddressAdapter(@Nullable List<PoiInfo> data) {
        super(R.layout.item_address_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiInfo info) {
        holder.setText(R.id.tv_location, info.address);
    }
}
