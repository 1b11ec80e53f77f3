/*
 * Fills each request-message row with the requested book (cover, title and cleaned author name)
 * and the requesting user (avatar, nickname, status badge and time). The type field chooses the
 * wording and the label. Type 0, which is also what the one-argument constructor leaves, gives
 * "想借入" with no label. Any other type gives "想借出" and a label icon chosen by the item's own type.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

import java.util.List;

public class CommendAdapter extends BaseQuickAdapter<RequestMsgBean, BaseViewHolder> {

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.iv_label)
    ImageView ivLabel;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.riv_head)
    RoundImageView rivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.lly_user)
    LinearLayout llyUser;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.asv_status)
    AutnStatusView asvStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rly_item)
    RelativeLayout rlyItem;

    /**
     * This field is never assigned by the one-argument constructor, so it stays at Java's default
     * of 0 and takes the "想借入" path.
     */
    int type;
    public CommendAdapter(@Nullable List<RequestMsgBean> data) {
        super(R.layout.item_commend_msg, data);
    }


    public CommendAdapter(@Nullable List<RequestMsgBean> data,int type) {
        super(R.layout.item_commend_msg, data);
        this.type = type;
    }
    @Override
    protected void convert(BaseViewHolder helper, RequestMsgBean item) {
        // The fields must be rebound before use, because they are shared by all rows and point at
        // the last row bound.
        ButterKnife.bind(this,helper.itemView);
        // getBook here and getUser below are used without null checks, so each message must carry
        // both a book and a user.
        BookInfo bookInfo = item.getBook();
        ImageLoader2.loadImage(mContext,bookInfo.getPic(),ivBookCover);
        tvBookTitle.setText(bookInfo.getTitle());
        // The author passes through UiHelper.sanitizeName before the fixed prefix is added.
        tvAuthor.setText("作者:"+UiHelper.sanitizeName(bookInfo.getAuthor()));

        UserBean userBean = item.getUser();
        HttpDealUtils.loadRoundImage(rivHead,userBean.getImg());
        tvNickName.setText(userBean.getNickname());
        asvStatus.setStatus(userBean.getStatus());
        tvTime.setText(HttpDealUtils.formatTimestamp(item.getCreateTime()+"","yyyy-MM-dd HH:mm"));

        // Only 0 is tested. Any other adapter type, for example 1, shows the label.
        if(type == 0){
            tvStatus.setText("想借入");
            ivLabel.setVisibility(View.GONE);
        }else{
            ivLabel.setVisibility(View.VISIBLE);
            // An item type of 4 selects user_lable, and every other item type selects
            // lib_new_label. Both branches set an image, so a recycled row never keeps the old
            // one.
            if(item.getType() == 4){
                ivLabel.setImageResource(R.drawable.user_lable);
            }else{
                ivLabel.setImageResource(R.drawable.lib_new_label);
            }
            tvStatus.setText("想借出");
        }
    }
}
