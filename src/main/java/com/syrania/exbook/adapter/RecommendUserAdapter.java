/*
 * Shows recommended zones as a grid or list of cards, each with the zone's recommendation picture
 * and its owner's nickname. The two view fields are rebound to the row on every convert call.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.ZoneInfoBean;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class RecommendUserAdapter extends BaseQuickAdapter<ZoneInfoBean, BaseViewHolder> {

    @BindView(R.id.iv_zone)
    ImageView ivZone;
    @BindView(R.id.tv_name)
    TextView tvName;

    public RecommendUserAdapter(@Nullable List<ZoneInfoBean> data) {
        super(R.layout.item_recommend_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZoneInfoBean item) {
        ButterKnife.bind(this, helper.itemView);
        // The picture is loaded through ImageLoader2 with the adapter's context.
        ImageLoader2.loadImage(mContext, item.getRecommendPic(), ivZone);
        // The displayed name is taken from the zone's owner, not from the zone itself.
        tvName.setText(item.getOwner().getNickname());
    }
}
