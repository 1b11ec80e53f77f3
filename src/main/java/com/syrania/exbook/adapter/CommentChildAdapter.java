/*
 * Shows one comment per list row: the author's round avatar and nickname, a VIP icon whose
 * visibility follows the comment zone's auth value, the creation time and the comment text. The
 * adapter base class calls convert once for each row it binds. convert first points the annotated
 * fields at that row's views and then fills them from the ArticleCommentBean.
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
import com.syrania.exbook.bean.ArticleCommentBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RichText;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class CommentChildAdapter extends BaseQuickAdapter<ArticleCommentBean, BaseViewHolder> {
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rt_num)
    RichText rtNum;

    public CommentChildAdapter(@Nullable List<ArticleCommentBean> data) {
        super(R.layout.art_comment_head_layout, data);
    }

    @Override protected void convert(BaseViewHolder holder, ArticleCommentBean comment) {
        // All rows share these fields. They are re-pointed at this row's views on every call, so
        // afterwards they refer to the row converted last.
        ButterKnife.bind(this, holder.itemView);
        // getUser and getZone are used without null checks, so every comment must carry both a
        // user and a zone.
        UserBean userBean = comment.getUser();

        HttpDealUtils.loadRoundImage(rivHead, userBean.getImg());

        tvNickName.setText(userBean.getNickname());

        UiHelper.setVisibilityByFlag(comment.getZone().getAuth(), ivVip);

        // The numeric creation time is passed as its decimal string, together with a
        // minute-precision date pattern.
        String dataStr = HttpDealUtils.formatTimestamp(comment.getCreateTime() + "", "yyyy-MM-dd HH:mm");
        tvTime.setText(dataStr);
        tvContent.setText(comment.getContent());
    }

}
