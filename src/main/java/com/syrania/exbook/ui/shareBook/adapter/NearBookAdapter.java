/*
 * Shows each borrow log as a row with a cover image, title, owner location and the straight-line
 * distance to a location given when the adapter is built. convert binds the annotated view fields
 * to the current row's itemView on each call. Those fields only ever point at the row being filled
 * right now, and they are read straight away in the same call.
 */
package com.syrania.exbook.ui.shareBook.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class NearBookAdapter extends BaseQuickAdapter<PsersonalBorrowlog, BaseViewHolder> {

    LatLng myLocation;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_distance)
    TextView tvDistance;

    public NearBookAdapter(@Nullable List<PsersonalBorrowlog> data, LatLng myLocation) {
        super(R.layout.item_near_layout, data);
        this.myLocation = myLocation;
    }

    @Override
    protected void convert(BaseViewHolder helper, PsersonalBorrowlog item) {
        // The view fields are shared by every row, so they have to be bound again to this row
        // before they are written.
        ButterKnife.bind(this, helper.itemView);
        ImageLoader2.load(mContext,item.getPic(),ivBookCover);
        tvBookTitle.setText(item.getTitle());
        tvLocation.setText(TextUtils.isEmpty(item.getOwnerLocation()) ? "暂无详细位置信息" : item.getOwnerLocation());
        // DistanceUtil returns metres as a double, and the cast drops the fraction. For example,
        // 2499.7 becomes 2499.
        int distance = (int) DistanceUtil.getDistance(new LatLng(item.getOwnerLat(), item.getOwnerLng()), myLocation);

        // The sign is flipped so a negative result still shows as a positive length.
        if (distance < 0) {
            distance = -distance;
        }

        if (distance < 1000) {
            tvDistance.setText(distance + "m");
        } else {
            // Integer division rounds down. For example, 2499 m shows "2km" and 999 m shows "999m"
            // in the branch above.
            tvDistance.setText((distance / 1000) + "km");
        }


    }


}
