/*
 * Shows user photos by loading each LuckPhotoBean's URL into the row's image view, passing
 * image_loading for both drawable arguments.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class UserPhotoAdapter extends BaseQuickAdapter<LuckPhotoBean, BaseViewHolder> {

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    public UserPhotoAdapter(@Nullable List<LuckPhotoBean> data) {
        super(R.layout.item_user_photo_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckPhotoBean item) {
        // Rebinds ivPhoto to this row's view on every bind, so the field points at the row being
        // filled and is meaningful only within this call.
        ButterKnife.bind(this, helper.itemView);
        ImageLoader2.loadImageWithPlaceholder(this.mContext, item.getUrl(), R.drawable.image_loading, R.drawable.image_loading, ivPhoto, 0);

    }
}
