/*
 * Shows one incoming borrow request: the requested book's cover and title, and the requester's
 * round avatar, nickname and message. initViews caches the row's views once. bindData reads the
 * book and user nested in the RequestMsgBean and hands the image URLs to the UiHelper and
 * HttpDealUtils loaders.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.RequestMsgBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

public class BorrowRequestHolder2 extends BaseViewHolder<RequestMsgBean> {
    private ImageView coverView;
    private TextView titleView;
    private RoundImageView borrowerAvatarView;
    private TextView nickNameView;
    private TextView messageView;


    public BorrowRequestHolder2(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_lend_want, null);
    }

    @Override
    protected void initViews(View convertView) {
        coverView = (ImageView) findView(R.id.iv_book_cover);
        titleView = (TextView) findView(R.id.tv_book_name);
        borrowerAvatarView = (RoundImageView) findView(R.id.riv_borrow_book);
        nickNameView = (TextView) findView(R.id.tv_user_nick_name);
        messageView = (TextView) findView(R.id.tv_borrow_msg);
    }

    @Override
    protected void bindData(RequestMsgBean datas, int position) {
        RequestMsgBean requestMsgBean = datas;
        // Both getBook and getUser must return non-null objects, since their fields are read
        // without checks.
        BookInfo bookInfo = requestMsgBean.getBook();
        UiHelper.loadBookCover(coverView, bookInfo.getPic());
        titleView.setText(bookInfo.getTitle());
        UserBean user = requestMsgBean.getUser();
        HttpDealUtils.loadRoundImage(borrowerAvatarView, user.getImg());
        nickNameView.setText(user.getNickname());
        // The request's text content is shown as the borrower's message.
        messageView.setText(requestMsgBean.getContent());
    }


}
