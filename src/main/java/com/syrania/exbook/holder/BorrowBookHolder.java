/*
 * Renders one row of a borrow log: cover, title, the other party's nickname and avatar, a share
 * time, and a recall button whose label and enabled state follow the log status. Tapping recall
 * sends a recall request through BookExchangeManager. When the reply's status is 0 it shows a
 * toast, sends a chat text to the borrower tagged with the logged-in user's nickname, avatar and
 * status, and then opens BorrowsActivity. Tapping the avatar opens the borrower's profile in
 * FriendInfoActivity.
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

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.BaseActivity;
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

public class BorrowBookHolder extends BaseViewHolder {

    private ImageView bookCover;

    private TextView bookTitleText;

    private RoundImageView borrowerAvatar;

    private TextView nickNameText;

    private TextView timeText;

    private TextView recallButton;

    /**
     * Holds the row last passed to bindData; both listeners read it when they fire, so they act on
     * whatever row this holder currently shows.
     */
    private PsersonalBorrowlog borrowLog;

    /**
     * Looks up the child views by id in the inflated item; initViews(View) delegates here and
     * ignores its argument.
     */
    private void initViews() {
        bookCover = (ImageView) findView(R.id.iv_book_cover);
        bookTitleText = (TextView) findView(R.id.tv_book_name);
        borrowerAvatar = (RoundImageView) findView(R.id.riv_borrow_book);
        nickNameText = (TextView) findView(R.id.tv_user_nick_name);
        timeText = (TextView) findView(R.id.tv_borrow_time);
        recallButton = (TextView) findView(R.id.tv_recall);

    }

    public BorrowBookHolder(Context context, ViewGroup viewGroup,
                            BaseAdapter adapter) {
        super(context, viewGroup, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup convertView) {
        return inflater.inflate(R.layout.item_borrow_book, null);
    }

    @Override
    protected void initViews(View v) {
        initViews();
    }

    @Override
    protected void bindData(Object data, int position) {
        //item_borrow_book
        recallButton.setVisibility(View.GONE);
        // The cast throws ClassCastException if the adapter passes anything other than a
        // PsersonalBorrowlog.
        borrowLog = (PsersonalBorrowlog) data;
        UiHelper.loadBookCover(bookCover, borrowLog.getPic());
        bookTitleText.setText(borrowLog.getTitle());

        // The borrower's nickname is preferred; TextUtils.isEmpty treats null and "" alike, and
        // either falls back to the owner's nickname.
        String user = borrowLog.getBorrowUserNickName();
        if (TextUtils.isEmpty(user)) {
            user = borrowLog.getOwnerNickName();
        }

        nickNameText.setText(user);

        // The creation timestamp is turned into a string and formatted as month-day hour:minute
        // after a "share time:" label.
        timeText.setText("分享时间:" + HttpDealUtils.formatTimestamp("" + borrowLog.getCreateTime(), "MM-dd HH:mm"));

        HttpDealUtils.loadRoundImage(borrowerAvatar, borrowLog.getBorrowUserImg());
        recallButton.setOnClickListener(clickListener);
        // Status 3 means a recall is already in progress, so the button is disabled and reads
        // "recalling". Any other status re-enables it and resets its text, which matters because
        // rows are reused.
        if (borrowLog.getStatus()==3){//正在召回中
            recallButton.setEnabled(false);
            recallButton.setText("召回中");
        }else {
            recallButton.setEnabled(true);
            recallButton.setText("召回");
        }

        borrowerAvatar.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both the recall button and the avatar, branching on the clicked view's
     * id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_recall:
                    // The log id is sent as a string, and the server reply arrives in
                    // recallCallback.
                    BookExchangeManager.getInstance((BaseActivity) context).recallExchangeWithListener(borrowLog.getId()+"",recallCallback);
                    break;
                case R.id.riv_borrow_book:
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    // The borrower id is passed as a string extra under "userId".
                    intent.putExtra("userId", "" + borrowLog.getBorrowUser());
                    context.startActivity(intent);
                    break;
            }

        }
    };

    /**
     * Only a response whose bean status is 0 counts as success; other statuses produce no
     * feedback.
     */
    HttpCallback recallCallback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            if (response.get().getStatus() == 0) {
                ToastUtils2.show("发起召回成功");
                String msgContent = "你好,我发起召回《"+borrowLog.getTitle()+"》，" +
                        "如果书籍已经看完，我们能约个时间地点把书还给我吗？ヽ(*´∀｀)ノ";
                sendTextMessage(msgContent);

                // BorrowsActivity is started after the chat message has been handed to the chat
                // manager.
                Intent intent=new Intent(context,BorrowsActivity.class);
                context.startActivity(intent);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {

        }
    };


    /**
     * Builds a text message addressed to the borrower's username and tags it with the logged-in
     * user's nickname read from DbHelper.
     */
    protected void sendTextMessage(String msgContent) {
        EMMessage msg = EMMessage.createTxtSendMessage(msgContent, borrowLog.getBorrowUserUname());
        msg.setAttribute("nickname", DbHelper.getLastUser(context).getNickname());
        sendWithSenderInfo(msg);
    }

    /**
     * The avatar and status attributes are added only when the stored user has a non-null avatar.
     * The send runs asynchronously, and its outcome is only logged.
     */
    protected void sendWithSenderInfo(EMMessage msg) {

        String icon = DbHelper.getLastUser(context).getImg();
        if (icon != null) {
            msg.setAttribute("headicon", icon);
            msg.setAttribute("isVIP", DbHelper.getLastUser(context).getStatus());
        }

        EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {

            @Override
            public void onSuccess() {
                TestLogger.debug("消息发送成功");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                TestLogger.debug("消息发送失败:" + message);
            }
        });
    }

}
