/*
 * Fills a row for a book the user has lent out: cover, title, borrower nick and head image, days
 * since lending, and a recall button. One click listener serves the recall button, the head image
 * and the cover, and it reads the log bound last. A recall goes through BookExchangeManager. When
 * the reply has a zero status, recallCallback shows a toast, sends the borrower a chat message
 * about the recalled book and opens BorrowsActivity.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.BookExchangeManager;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;
import com.yolanda.nohttp.rest.Response;

public class BorrowViewHolder extends BaseViewHolder {

    /** {@linkplain R.layout#item_borrow_book}*/
    private TextView recallButton;
    private ImageView bookCover;
    private TextView bookNameText;
    private TextView borrowerNickText;
    private TextView borrowTimeText;
    private RoundImageView borrowerHead;
    private PsersonalBorrowlog borrowLog;
    /**
     * Copy of borrowLog taken when recall is tapped; recallCallback reads only this field.
     */
    private PsersonalBorrowlog recallLog;


    private void findViews() {
        bookCover = (ImageView) findView(R.id.iv_book_cover);
        bookNameText = (TextView) findView(R.id.tv_book_name);
        borrowerHead = (RoundImageView) findView(R.id.riv_borrow_book);
        borrowerNickText = (TextView) findView(R.id.tv_user_nick_name);
        borrowTimeText = (TextView) findView(R.id.tv_borrow_time);
        recallButton = (TextView) findView(R.id.tv_recall);
    }

    public BorrowViewHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        super(context, parent, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return  inflater.inflate(R.layout.item_borrow_book, null);
    }

    @Override
    protected void initViews(View rootView) {
        findViews();

    }

    @Override
    protected void onBind(Object data, int position) {
        // Kept in a field because the shared click listener reads it later. It acts on the last
        // bound log; a recall keeps its own copy taken at the tap.
        borrowLog = (PsersonalBorrowlog)data;
        UiHelper.loadBookCover(bookCover,borrowLog.getPic());
        bookNameText.setText(borrowLog.getTitle());

        borrowerNickText.setText(borrowLog.getBorrowUserNickName());
        long lendTime = borrowLog.getLendTime();

        // Whole days since lending, truncated by integer division, so a book lent 36 hours ago
        // shows 1 day.
        long borrowTime = (int) ((System.currentTimeMillis()-lendTime)/(24*60*60*1000));

        borrowTimeText.setText("已借阅"+borrowTime+"天");
        HttpDealUtils.loadRoundImage(borrowerHead, borrowLog.getBorrowUserImg());

        recallButton.setOnClickListener(clickListener);
        // Status 3 shows a disabled button with the in-recall label. Any other status re-enables
        // the button, which a reused row needs after it has shown a recalled log.
        if(borrowLog.getStatus()==3){
            recallButton.setEnabled(false);
            recallButton.setText("召回中");
        }else{
            recallButton.setEnabled(true);
            recallButton.setText("召回");
        }
        borrowerHead.setOnClickListener(clickListener);
        bookCover.setOnClickListener(clickListener);
    }



    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_recall:
                    recallLog = borrowLog;
                    // The holder's context must be a BaseActivity; any other Context makes this
                    // cast throw ClassCastException.
                    BookExchangeManager.getInstance((BaseActivity) context).
                            recallExchangeWithListener(borrowLog.getId() + "",
                                    recallCallback);
                    break;
                case R.id.riv_borrow_book:
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    intent.putExtra("userId", borrowLog.getBorrowUser() + "");
                    context.startActivity(intent);
                    break;
                case R.id.iv_book_cover:
                    Intent intent1 = new Intent(context, BookInfoActivity.class);
                    // The book screen gets a fixed book_info_type of 228 and the log id as bookId.
                    intent1.putExtra("book_info_type", 228);
                    intent1.putExtra("bookId", borrowLog.getId()+"");
                    context.startActivity(intent1);
                    break;
            }
        }
    };


    HttpCallback recallCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            // Only status 0 in the reply body counts as success. A nonzero status and onFailed
            // both end without any message to the user.
            if (response.get().getStatus() == 0) {
                ToastUtils2.show("发起召回成功");
                String bookTitle = recallLog.getTitle();
                // The chat message goes to the borrower's user name, not to the nick name shown in
                // the row.
                sendTextMessage("你好,我发起召回《" + bookTitle + "》，如果书籍已经看完，我们能约个时间地点把书还给我吗？ヽ(*´∀｀)ノ", recallLog.getBorrowUserUname());
                Intent intent = new Intent(context, BorrowsActivity.class);

                context.startActivity(intent);

            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
        }
    };
/**
 * 发送文本消息
 *
 * @param content
 */
protected void sendTextMessage(String content, String userName) {
    // Attaches the last saved user's nickname to the message; the actual sending is done by
    // sendWithSenderInfo.
    EMMessage message = EMMessage.createTxtSendMessage(content, userName);
    message.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
    sendWithSenderInfo(message);

}
/**
 * 添加头像并发送消息
 *
 * @param message
 */
protected void sendWithSenderInfo(EMMessage message) {
    String headicon = DbHelper.getLastUser(context).getImg();
    // The head icon and isVIP are attached only when the last user has an image. Without one, the
    // message goes out with just the nickname.
    if (headicon != null) {
        message.setAttribute("headicon", headicon);
        message.setAttribute("isVIP", DbHelper.getLastUser(context).getStatus());
    }
    // Success and failure of the send are only written to the debug log; the user is not told.
    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
        @Override
        public void onSuccess() {
            TestLogger.debug("消息发送成功");
        }

        @Override
        public void onError(int code, String message) {
            TestLogger.debug("消息发送失败:" + message);
        }

        @Override
        public void onProgress(int arg0, String arg1) {
        }
    });
}
}
