/*
 * Fills a comment row from a CommentBean.ContentBean: the author's name, gender icon and status, a
 * rating from the score, the text, a relative or formatted time, and a head image that opens the
 * author's profile.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.CommentBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RatingView;
import com.syrania.exbook.view.RoundImageView;

public class CommentViewHolder extends BaseViewHolder<CommentBean.ContentBean> {

    /**{@link R.layout#item_comment_info}*/
    private RoundImageView headImage;
    private TextView nameText;
    private ImageView sexImage;
    private RatingView ratingView;
    private TextView commentText;
    private AutnStatusView statusView;
    private TextView timeText;

    public CommentViewHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_comment_info, null);
    }

    @Override
    protected void initViews(View rootView) {
        nameText = (TextView) findView(R.id.tv_user_name);
        sexImage = (ImageView) findView(R.id.iv_sex);
        statusView = (AutnStatusView) findView(R.id.asv_status);
        ratingView = (RatingView) findView(R.id.ratingview);
        commentText = (TextView) findView(R.id.tv_comment);
        timeText = (TextView) findView(R.id.tv_comment_time);
        headImage = (RoundImageView) findView(R.id.detail_comment_head);
    }

    @Override
    protected void onBind(final CommentBean.ContentBean bean, int position) {
        UserBean user = bean.getUser();

        // The nickname is used whenever it is non-null, even if it is empty. Only a null nickname
        // falls back to the user name.
        nameText.setText((user.getNickname()==null)?user.getUname():user.getNickname());
        String sex = user.getSex();
        UiHelper.setFemaleGenderIcon(sexImage,sex);
        statusView.setStatus(user.getStatus());
        float score = bean.getScore();

        // Scores are halved for the rating view, so a score of 9 shows 4.5.
        ratingView.setRating(score / 2);
        String content = bean.getContent();

        // Null or empty content clears the text so a reused row does not keep the previous
        // comment.
        if(TextUtils.isEmpty(content)){
            commentText.setText("");
        }else{
            commentText.setText(content);
        }
        // 显示评论发表时间
        setTime(bean.getCreatetime());
        HttpDealUtils.loadRoundImage(headImage,user.getImg());

        // A new listener is set on each bind so it captures this row's bean. The profile it opens
        // uses the comment's userid, not the UserBean.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendInfoActivity.class);
                intent.putExtra("userId", bean.getUserid() + "");
                context.startActivity(intent);
            }
        });
    }

    private void setTime(String createTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // createTime must be a decimal millisecond timestamp string; anything else makes parseLong
        // throw NumberFormatException.
        Long createTimeL = Long.parseLong(createTime);
        long betweenTime = (currentTimeMillis - createTimeL) / 1000;
        // Under a day, anything under an hour shows whole minutes, so 150 s gives 2 minutes and 59
        // s gives 0 minutes. From an hour up it shows whole hours, with 7200 s giving 2. A day or
        // more shows the date as MM-dd HH:mm.
        if (betweenTime < 86400) {
            if (betweenTime / 60 < 60) {
                timeText.setText(betweenTime / 60 + "分钟前");
            } else {
                timeText.setText(betweenTime / 60 / 60 + "小时前");
            }
        } else {
            String cratedTime = HttpDealUtils.formatTimestamp(createTime, "MM-dd HH:mm");
            timeText.setText(cratedTime);
        }
    }

}
