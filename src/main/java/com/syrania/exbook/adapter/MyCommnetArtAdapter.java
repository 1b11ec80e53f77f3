/*
 * Lists article likes or article comments, one kind per adapter instance as chosen by type at
 * construction. Each convert rebinds the view fields to the row, writes the action title, and
 * fills avatar, nickname, gender icon and time from the row's user. It then sets the auth badge
 * from the row's zone when one is present.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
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
import com.syrania.exbook.bean.ZoneInfoBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

/**
 * 我的评论和点赞
 */

public class MyCommnetArtAdapter extends BaseQuickAdapter<ArticleCommentBean, BaseViewHolder> {

    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_vip)
    ImageView tvVip;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * 1点赞 ， 2评论
     */
    int type;

    public MyCommnetArtAdapter(@Nullable List<ArticleCommentBean> data, int type) {
        super(R.layout.item_my_art_comment, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCommentBean item) {
        ButterKnife.bind(this, helper.itemView);
        // Likes carry no body text, so the content view is hidden and only the title shows, e.g.
        // memo "Foo" gives 赞了【Foo】.
        if (type == 1) {
            tvContent.setVisibility(View.GONE);
            tvTitle.setText("赞了【" + item.getMemo() + "】");
        } else {
            tvTitle.setText("评论了【" + item.getMemo() + "】");
            tvContent.setText(item.getContent());
        }

        UserBean userBean = item.getUser();
        HttpDealUtils.loadRoundImage(rivHead, userBean.getImg());
        tvNickName.setText(userBean.getNickname());

        // The numeric creation time is turned into text because formatTimestamp takes a string;
        // the pattern keeps only month, day, hour and minute.
        tvTime.setText(HttpDealUtils.formatTimestamp(item.getCreateTime() + "", "MM-dd HH:mm"));
        UiHelper.setGenderIcon(ivSex, userBean.getSex());

        ZoneInfoBean zone = item.getZone();
        TestLogger.debug(""+zone);
        // A row without a zone drives the badge with flag 0, the same call made for a zone whose
        // auth value is 0.
        if (zone != null) {
            UiHelper.setVisibilityByFlag(zone.getAuth(), tvVip);
        } else {
            UiHelper.setVisibilityByFlag(0, tvVip);
        }
    }
}
