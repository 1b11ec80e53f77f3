/*
 * Binds ArticleCommentBean comments into rows showing the commenter's round avatar, nickname, a
 * badge from the zone's auth flag, the time as "MM-dd HH:mm" and the content. Each row also shows
 * a reply count and a preview of the latest reply. The avatar, content, reply icon and reply
 * preview are each registered as child clicks for the adapter's item-child listener.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleCommentBean, BaseViewHolder> {
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_recomment)
    ImageView ivRecomment;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_recomment)
    TextView tvRecomment;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;

    public ArticleAdapter(@Nullable List<ArticleCommentBean> data) {
        super(R.layout.item_art_comment_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCommentBean item) {

        ButterKnife.bind(this, helper.itemView);
        // getUser and getZone must be non-null here, and so must getUser of the last reply when
        // there are replies.
        UserBean user = item.getUser();
        HttpDealUtils.loadRoundImage(ivHead, user.getImg());
        tvNickName.setText(user.getNickname());
        UiHelper.setVisibilityByFlag(item.getZone().getAuth(), ivVip);
        helper.addOnClickListener(R.id.iv_recomment);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.tv_recomment);
        tvTime.setText(HttpDealUtils.formatTimestamp("" + item.getCreateTime(), "MM-dd HH:mm"));
        tvContent.setText(item.getContent());
        List<ArticleCommentBean> recommends = item.getReComment();
        // A null or empty reply list hides the preview and shows "0". Otherwise the count is the
        // list size and the preview uses the last element.
        if (recommends == null || recommends.isEmpty()) {
            tvRecomment.setVisibility(View.GONE);
            mTvCommentNum.setText("0");
        } else {
            tvRecomment.setVisibility(View.VISIBLE);
            mTvCommentNum.setText("" + recommends.size());
            ArticleCommentBean commentBean = recommends.get(recommends.size() - 1);
            String recommentNick = commentBean.getUser().getNickname();
            TestLogger.debug(item.getContent());
            // The span covers the nickname plus the colon. For nickname "Ann" it runs from 0 to 4,
            // coloring "Ann:" and leaving the reply text in the default color.
            SpannableStringBuilder builder = new SpannableStringBuilder(recommentNick + ":" + commentBean.getContent());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.bar_theme_back));
            builder.setSpan(blueSpan, 0, recommentNick.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRecomment.setText(builder);
        }


    }
}
