/*
 * Renders circle posts as rows showing a title, a formatted creation time, a privacy or topic
 * badge, and either a title picture or a text summary. The two flags fixed at construction show or
 * hide the edit and delete controls. Clicks on the edit and delete views are reported through the
 * base adapter's child-click listeners.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;

import java.util.List;

public class ZoneAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.iv_title_pic)
    ImageView ivTitlePic;
    @BindView(R.id.lly_edit)
    LinearLayout llyEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_power)
    TextView tvPower;
    /**
     * When editable is false, the edit bar is hidden; when deletable is true, tv_delete is shown.
     * The two-argument constructor leaves deletable false.
     */
    boolean editable;
    boolean deletable;

    public ZoneAdapter(@Nullable List<CircleBean> data, boolean editable) {
        super(R.layout.item_zone_layout, data);
        this.editable = editable;
    }

    public ZoneAdapter(@Nullable List<CircleBean> data, boolean editable, boolean deletable) {
        super(R.layout.item_zone_layout, data);
        this.editable = editable;
        this.deletable = deletable;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleBean item) {
        // Points the shared view fields at this row's views; every later step depends on it.
        ButterKnife.bind(this, helper.itemView);
        if (!editable)
           llyEdit.setVisibility(View.GONE);
        if (deletable)
            tvDelete.setVisibility(View.VISIBLE);
        // A post with privateLock 1 shows the fixed private badge text even when it has a topic;
        // otherwise the topic title is shown, and the badge is hidden when that title is empty.
        if (item.getPrivateLock() == 1) {
            tvPower.setText("私密");
            tvPower.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(item.getTopicTitle())) {
            tvPower.setVisibility(View.GONE);
        } else {
            tvPower.setText(item.getTopicTitle());
            tvPower.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(item.getTitle());
        // createTime is joined with an empty string to pass it as text, and the pattern MM-dd
        // HH:mm keeps only month, day, hour and minute.
        tvTime.setText(HttpDealUtils.formatTimestamp(item.getCreateTime() + "", "MM-dd HH:mm"));
        String titlePic = item.getTitlePic();
        helper.addOnClickListener(R.id.iv_edit);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_delete);
        // A title picture takes the place of the summary, and with no picture the summary text is
        // shown instead, so exactly one of the two is visible.
        if (!TextUtils.isEmpty(titlePic)) {
            ivTitlePic.setVisibility(View.VISIBLE);
            tvSummary.setVisibility(View.GONE);
            ImageLoader2.loadImage(this.mContext, titlePic, ivTitlePic);
        } else {
            tvSummary.setVisibility(View.VISIBLE);
            ivTitlePic.setVisibility(View.GONE);
            tvSummary.setText(item.getSummary());
        }

    }
}
