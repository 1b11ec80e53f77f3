/*
 * Binds CircleBean articles into list rows. Each row shows the author's round avatar and nickname,
 * a badge set from the zone's auth flag, a relative post time, the title, an optional cover
 * picture, tag labels and a read/comment/like count line. In special mode, chosen through the
 * two-argument constructor, each row also shows its topic title as a clickable label and hides the
 * tag row. The LayoutInflater is created on first use and kept for later rows.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TimeFormatter;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class ArticalListAdapter extends BaseQuickAdapter<CircleBean, BaseViewHolder> {
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_lib)
    ImageView tvLib;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.lly_tag)
    LinearLayout llyTag;
    @BindView(R.id.tv_special_label)
    TextView tvSpecialLabel;
    @BindView(R.id.cv_card)
    CardView cvCard;

    private LayoutInflater inflater;

    public ArticalListAdapter(@Nullable List<CircleBean> data) {
        super(R.layout.item_artical_layout, data);
    }

    public ArticalListAdapter(@Nullable List<CircleBean> data, boolean isSpecial) {
        super(R.layout.item_artical_layout, data);
        special = isSpecial;

    }

    boolean special = false;

    @Override
    protected void convert(BaseViewHolder helper, CircleBean item) {
        ButterKnife.bind(this, helper.itemView);
        // The topic id is stored as the label's view tag so a child-click handler can read it from
        // the clicked view.
        if (special) {
            tvSpecialLabel.setVisibility(View.VISIBLE);
            llyTag.setVisibility(View.GONE);
            tvSpecialLabel.setText(item.getTopicTitle());
            helper.addOnClickListener(R.id.tv_special_label);
            tvSpecialLabel.setTag(item.getTopicId());
        }
        // getUser and getZone must be non-null, since both are dereferenced without checks.
        UserBean user = item.getUser();
        HttpDealUtils.loadRoundImage(rivHead, user.getImg());
        tvNickName.setText(user.getNickname());
        tvTitle.setText(item.getTitle());
        UiHelper.setVisibilityByFlag(item.getZone().getAuth(), tvLib);
        helper.addOnClickListener(R.id.lly_user);
        tvTime.setText(TimeFormatter.formatTimeAgo(item.getCreateTime()));
        String imageUrl = item.getTitlePic();
        // A missing cover URL hides the whole card rather than leaving an empty image slot.
        // Otherwise Glide fills the card with a center-cropped image over a placeholder color.
        if (TextUtils.isEmpty(imageUrl)) {
            cvCard.setVisibility(View.GONE);
        } else {
            cvCard.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(mContext).load(imageUrl).placeholder(R.color.image_bg).centerCrop().into(ivImg);
        }
        showTags(item.getTags());
        // For example, 12 views, 3 comments and 5 likes give "阅读12 评论3 赞5".
        StringBuilder builder = new StringBuilder();
        builder.append("阅读");
        builder.append(item.getViewNum());
        builder.append(" 评论");
        builder.append(item.getCommentNum());
        builder.append(" 赞");
        builder.append(item.getLikeNum());
        tvInfo.setText(builder.toString());

    }

    private void showTags(String tags) {
        // Labels from the previously bound row are removed first, so a recycled row never keeps
        // old tags, even when tags is empty.
        llyTag.removeAllViews();
        if (TextUtils.isEmpty(tags)) return;
        if (inflater == null) {
            inflater = LayoutInflater.from(mContext);
        }
        // Splits on a comma or a semicolon, so "a,b;c" gives three labels. An empty piece between
        // two separators still becomes an empty label, while trailing separators are dropped.
        String[] labels = tags.split(",|;");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 15, 0);
        for (String str : labels) {
            // Inflated with no parent, so the layout root's own params are not applied. The shared
            // params give each label wrap-content size and a 15-pixel right margin.
            TextView textView = (TextView) inflater.inflate(R.layout.text_label_layout, null);
            textView.setText(str);
            textView.setLayoutParams(layoutParams);
            llyTag.addView(textView);
        }
    }
}
