/*
 * Binds one text-based chat message to a sent or received row. The row can show a plain text
 * bubble, a shared-book card, a borrowing card, a phone-exchange prompt or, on received rows, a
 * system hint banner. updateMessageView drives the work: it copies the message's custom attributes
 * into fields through readAttributes, uses the string attribute "type" to lay out the
 * phone-exchange views, and uses "booktype" or "bookisbn" to choose the bubble content. Those
 * fields stay set after binding and are read again by onMessageClick and the click handlers, so
 * they always describe the message bound last.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.SendMsgEvent;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.circle.MyFollowActivity;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.ui.exchange.HelperChatActivity;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.EmojiUtils;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.ImageTransitionUtils;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.RoundImageView;

/**
 * The holder is its own click listener, so the agree, refuse and phone views share one handler
 * that switches on the clicked view's id.
 */
public class ExchangeChatRow extends MessageViewHolder
        implements
        View.OnClickListener{
    /**
     * The 100, 200 and 300 series constants are compared with the integer "msgType" attribute in
     * showHintMessage, not with the string "type" attribute.
     */
    public static final int TYPE_FRIEND_REQUEST = 100;
    public static final int TYPE_FRIEND_AGREE = 101;
    public static final int TYPE_FRIEND_REFUSE = 102;

    // 200开始是关于借阅相关的消息
    public static final int TYPE_BORROW_REQUEST = 200;   //借阅请求
    public static final int TYPE_BORROW_AGREE = 201;   //同意借阅请求
    public static final int TYPE_RECEIPT_CONFIRM = 202;   //确认收到书籍
    public static final int TYPE_BORROW_CANCEL = 203;     //取消借阅
    public static final int TYPE_BORROW_REFUSE = 204;   //拒绝借阅请求
    public static final int TYPE_AGREE_CANCEL = 205;    //撤销同意借阅
    public static final int TYPE_BORROWED_OUT = 206;      //已经借出
    /**
     * No constant has the value 207, so a msgType of 207 falls to the default branch of
     * showHintMessage.
     */
    public static final int TYPE_RECALL_REQUEST = 208;  //召回请求

    // 文章点赞、评论
    private static final int TYPE_ARTICLE_LIKE = 301;
    private static final int TYPE_ARTICLE_COMMENT = 302;


    private TextView contentText;
    private LinearLayout borrowInfo;
    private LinearLayout hintLayout;
    private RelativeLayout messageItem;
    private LinearLayout bookInfo;
    private RoundImageView userHead;
    private ImageView bookCover;
    private ImageView borrowCover;
    private TextView borrowNameText;
    private TextView borrowAuthorText;
    private TextView borrowMsgText;
    private TextView bookNameText;
    private TextView authorText;
    /**
     * affirmBubble, hintLayout and hintText are looked up only for received rows and stay null on
     * sent rows.
     */
    private RelativeLayout affirmBubble;
    private TextView hintText;
    private TextView showPhone;
    private TextView exchangeText;

    /**
     * Filled from message attributes by readAttributes on every bind and read later by
     * onMessageClick, so they must belong to the currently bound message.
     */
    private String bookIsbn;
    private String barcode;
    private String bookName;
    private String bookPicUrl;
    private String authorName;
    private String remark;
    private String headIcon;
    /**
     * -1 means the message had no "booktype" attribute; any other value selects the borrowing card
     * and the borrow-list click target.
     */
    private int bookType;
    boolean isSend = false;
    private int borrowId;
    /**
     * The integer "msgType" attribute; 0, which is also the default when it is missing, hides the
     * hint banner.
     */
    private int msgType;
    private EMMessage message;
    /**
     * Static, so every row instance shares one value, holding the "to_phone" attribute of
     * whichever agree message was bound last.
     */
    private static String toPhone;

    /**
     * Static and rewritten from the "nickname" attribute on every bind.
     */
    private static String nickname;
    private UserBean user;
    /**
     * Copied from the tapped view's tag so that the dialog's confirm listener can read it later.
     */
    private String phoneNumber;


    public ExchangeChatRow(Context context, ViewGroup parent, EMMessage.Direct dir, BaseAdapter adapter, UserBean user) {
        super(context, parent, adapter, dir);
        this.user = user;
    }




    @Override
    public void onBind(Object item, int position) {
        // The adapter item must be an EMMessage, or the cast throws ClassCastException.
        updateMessageView((EMMessage) item, position);
    }


    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        // Any direction other than RECEIVE gets the sent layout.
        return inflater.inflate(direction == EMMessage.Direct.RECEIVE ? R.layout.chat_row_received_message
                : R.layout.chat_row_sent_message, parent, false);
    }

    @Override
    public void initViews(View itemView) {
        // Set before the lookups because the received-only views below are searched for only when
        // it is false.
        isSend = direction == EMMessage.Direct.SEND;
        super.initViews(itemView);
        contentText = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        borrowInfo = (LinearLayout) findView(R.id.lly_borrow_info);
        userHead = (RoundImageView) itemView.findViewById(R.id.iv_userhead);
        bookInfo = (LinearLayout) findView(R.id.lly_book_info);
        bookCover = (ImageView) findView(R.id.book_cover);
        borrowCover = (ImageView) findView(R.id.iv_book_cover);
        bookNameText = (TextView) findView(R.id.tv_book_name);
        borrowMsgText = (TextView) findView(R.id.tv_borrow_msg);
        borrowNameText = (TextView) findView(R.id.tv_borrow_name);
        authorText = (TextView) findView(R.id.tv_author);
        borrowAuthorText = (TextView) findView(R.id.tv_borrow_author);
        messageItem = (RelativeLayout) findView(R.id.rly_item_msg);
        showPhone = (TextView) findView(R.id.tv_show_phone);
        exchangeText = (TextView) findView(R.id.tv_exchange);
        if(!isSend) {
            affirmBubble = (RelativeLayout) findView(R.id.affirm_bubble);
            hintLayout = (LinearLayout) findView(R.id.lly_hint);
            hintText = (TextView) findView(R.id.tv_hint_msg);
        }

    }

    @Override
    public void updateMessageView(EMMessage item, int position) {
        super.updateMessageView(item, position);
        isSend = direction == EMMessage.Direct.SEND;
        // The message is read back through getData() instead of the item argument; the field is
        // what the click listeners use later.
        message = (EMMessage) getData();
        // A message whose body is not a TextMessageBody makes this cast throw ClassCastException.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();

        if (!isSend) {
            // The hint banner exists only in the received layout.
            showHintMessage();
        }

        // Must run before the display branches below, which depend on bookType and bookIsbn.
        readAttributes(message);
        nickname = message.getStringAttribute("nickname","");
        // This local string shadows the integer msgType field.
        String msgType = message.getStringAttribute("type", null);
        String phone = message.getStringAttribute("phone", null);

        if (msgType != null) {

            // Maps the string attribute to a case, for example "request_agree" becomes 2. An
            // unknown string stays -1, matches no case, and leaves the phone-exchange views as the
            // recycled row had them.
            int type = -1;
            switch (msgType) {
                case "request_phone":
                    type = 0;
                    break;
                case "request_agree":
                    type = 2;
                    break;
                case "request_refuse":
                    type = 1;
                    break;
            }

            switch (type) {
                // The sender sees only a status line. The receiver sees agree and refuse buttons
                // that report back to onClick.
                case 0:   //请求别人的交换联系方式

                    if (isSend) {
                        messageItem.setVisibility(View.GONE);
                        showPhone.setVisibility(View.GONE);
                        exchangeText.setVisibility(View.VISIBLE);
                        exchangeText.setText("请求交换电话已发送");
                    } else {
                        bubble.setVisibility(View.GONE);
                        exchangeText.setVisibility(View.GONE);
                        messageItem.setVisibility(View.VISIBLE);
                        showPhone.setVisibility(View.GONE);
                        affirmBubble.setVisibility(View.VISIBLE);
                        affirmBubble.findViewById(R.id.tv_agree).setOnClickListener(this);
                        affirmBubble.findViewById(R.id.tv_refuse).setOnClickListener(this);
                    }

                    break;
                // Both sides see a tappable phone line. The sender's row shows the "to_phone"
                // attribute and the receiver's row shows the "phone" attribute, and the tag
                // carries the number to onClick.
                case 2:      //同意别人请求联系方式的请求


                    showPhone.setVisibility(View.VISIBLE);
                    messageItem.setVisibility(View.GONE);
                    exchangeText.setVisibility(View.GONE);
                    toPhone = message.getStringAttribute("to_phone", "");
                    if (isSend) {
                        showPhone.setText("手机号 :" + toPhone);
                        showPhone.setTag(toPhone);
                    } else {
                        showPhone.setText("手机号 :" + phone);
                        showPhone.setTag(phone);
                    }
                    showPhone.setOnClickListener(this);
                    break;
                // Both directions show only a status sentence; just the wording differs.
                case 1: // 拒绝交换联系方式
                    if (isSend) {
                        messageItem.setVisibility(View.GONE);
                        showPhone.setVisibility(View.GONE);
                        exchangeText.setVisibility(View.VISIBLE);
                        exchangeText.setText("您已成功拒绝了对方交换联系方式的请求");
                    } else {
                        messageItem.setVisibility(View.GONE);
                        showPhone.setVisibility(View.GONE);
                        exchangeText.setVisibility(View.VISIBLE);
                       exchangeText.setText(("对方拒绝了您的交换联系方式请求"));
                    }
                    break;
            }

        } else {
            // For ordinary messages, this resets views that a recycled row may have left in the
            // phone-exchange layout; affirmBubble is null on sent rows.
            if (affirmBubble != null) {
                affirmBubble.setVisibility(View.GONE);
            }
            if (exchangeText != null) {
                exchangeText.setVisibility(View.GONE);
            }
            messageItem.setVisibility(View.VISIBLE);
            showPhone.setVisibility(View.GONE);
            bubble.setVisibility(View.VISIBLE);
        }


        if (txtBody != null) {
            // 显示文字,书籍,借阅消息
            if (bookType != -1) {
                // 显示出借的消息
                if (isSend) {
                    bubble.setBackgroundResource(R.drawable.chat_me_book);
                } else {
                    bubble.setBackgroundResource(R.drawable.chat_you);
                }
                // One bubble serves three content kinds, so each branch hides the other two. Here
                // the borrowing card takes priority over the book card whenever booktype is
                // present.
                contentText.setVisibility(View.GONE);
                bookInfo.setVisibility(View.GONE);
                borrowInfo.setVisibility(View.VISIBLE);
                // The book_cover drawable is shown while the cover loads and when loading fails.
                com.bumptech.glide.Glide.with(context).load(bookPicUrl).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(borrowCover);
                borrowNameText.setText(bookName);
                borrowAuthorText.setText("作者:" + authorName);
                // Values 1 to 7 pick a fixed sentence; any other value leaves borrowMsgText as it
                // was.
                switch (bookType) {
                    case 1:
                        borrowMsgText.setText("我向您发起借阅此书");
                        break;
                    case 2:
                        borrowMsgText.setText("我已撤销借阅此书");
                        break;
                    case 3:
                        borrowMsgText.setText("我已同意借阅此书给你");
                        break;
                    case 4:
                        borrowMsgText.setText("我拒绝你的借阅请求");
                        break;
                    case 5:
                        borrowMsgText.setText("我已取消借出此书");
                        break;
                    case 6:
                        borrowMsgText.setText("我已确认收到此书");
                        break;
                    case 7:
                        borrowMsgText.setText("我已发起召回此书,请约个时间地点将书籍归还给我");
                        break;
                }
            } else if (bookIsbn != null && bookIsbn.length() > 0) {
                // 图书类
                if (isSend) {
                    bubble.setBackgroundResource(R.drawable.chat_me_book);
                } else {
                    bubble.setBackgroundResource(R.drawable.chat_you);
                }
                // Shared-book card, reached only when bookType is -1 and the "bookisbn" attribute
                // is non-empty.
                contentText.setVisibility(View.GONE);
                borrowInfo.setVisibility(View.GONE);
                bookInfo.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(bookPicUrl).placeholder(R.drawable.book_cover).error(R.drawable.book_cover).crossFade().into(bookCover);
                bookNameText.setText(bookName);
                authorText.setText("作者: " + authorName);
            } else {
                // 文字类
                if (isSend) {
                    bubble.setBackgroundResource(R.drawable.chat_me);
                } else {
                    bubble.setBackgroundResource(R.drawable.chat_you);
                }
                contentText.setVisibility(View.VISIBLE);
                borrowInfo.setVisibility(View.GONE);
                bookInfo.setVisibility(View.GONE);

                // Plain text is rendered through the emoji helper with the application context,
                // not the row's context.
                EmojiUtils.setEmojiText(ToastUtils2.appContext, contentText, txtBody.getMessage());

            }
        }

        if (message.direct == EMMessage.Direct.SEND) {
            bindSendCallback();
            switch (message.status) {
                case CREATE:
                    // Status mapping: CREATE and INPROGRESS show the spinner, FAIL shows the
                    // failure icon, and SUCCESS hides both.
                    progressBar.setVisibility(View.VISIBLE);
                    statusImage.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusImage.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusImage.setVisibility(View.GONE);
                    break;
            }

            // Concatenating with "" turns a null image into the text "null", so the equals call
            // below cannot meet a null receiver. The tag check skips reloading an avatar the row
            // already shows.
            String headIcon = "" + DbHelper.getLastUser(context).getImg();
            if (!headIcon.equals(userHead.getTag())) {
                HttpDealUtils.loadRoundImage(userHead, headIcon);
                userHead.setTag(headIcon);
            }

        } else {
            // A read receipt is sent once per one-to-one message. Setting isAcked stops rebinds
            // from sending it again; after an EaseMobException the flag stays false, so the next
            // bind retries.
            if (!message.isAcked()
                    && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    // 设置消息为已读
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                            message.getMsgId());
                    message.isAcked = true;
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
            String _headIcon = (String) userHead.getTag();
            // 显示对方头像
            if ("admin".equals(message.getFrom())) {
                // Messages from "admin" get a bundled avatar instead of a network image.
                userHead.setImageResource(R.drawable.chuanshuzushou);
            } else if (headIcon.equals(_headIcon)) {

            } else {
                // headIcon comes from the "headicon" attribute with a default of "", so the equals
                // check above never meets null.
                HttpDealUtils.loadRoundImage(userHead, headIcon);
                userHead.setTag(headIcon);
            }
        }

        // A fresh listener is set on every bind; taps on the "admin" avatar do nothing.
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!message.getFrom().equals("admin")) {
                    UiHelper.openFriendInfo(message.getFrom(), context);
                }
            }
        });

    }

    /**
     * Fills the hint banner for system notices. The nickname is cut from the body's string form
     * between the first "[" and the last "]": for a body text "[reader] sent a request" it yields
     * "reader". Without brackets, substring(0, -1) throws, the catch swallows it, and the nickname
     * stays empty.
     */
    private void showHintMessage() {

        msgType =  message.getIntAttribute("msgType", 0);
        if (msgType == 0) {
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            String msg =  message.getBody().toString();

            int i1= msg.indexOf("[");
            int j1= msg.lastIndexOf("]");

            String nickname = "";

            try {
                nickname = msg.substring(i1+1,j1);
            }catch (Exception e){

            }

            switch (msgType) {
                case TYPE_FRIEND_REQUEST:
                    hintText.setText(nickname + "向你发来了添加好友请求");
                    break;
                case TYPE_FRIEND_AGREE:
                    hintText.setText(nickname + "同意了你的好友请求");
                    break;
                case TYPE_FRIEND_REFUSE:
                    hintText.setText(nickname + "拒绝了你的好友请求");
                    break;
                case TYPE_BORROW_REQUEST:
                    hintText.setText(nickname + "向你发起了借阅");
                    break;
                case TYPE_BORROW_AGREE:
                    hintText.setText(nickname + "同意了你的借阅请求");
                    break;
                case TYPE_RECEIPT_CONFIRM:
                    hintText.setText(nickname + "已经确认收到纸质书籍");
                    break;
                case TYPE_BORROW_CANCEL:
                    hintText.setText(nickname + "已经撤销了借阅");
                    break;
                case TYPE_BORROW_REFUSE:
                    hintText.setText(nickname + "拒绝了你的借阅请求");
                    break;
                case TYPE_AGREE_CANCEL:
                    hintText.setText(nickname + "已经撤销了同意借阅");
                    break;
                case TYPE_BORROWED_OUT:
                    hintText.setText(nickname + "书籍已经借出");
                    break;
                case TYPE_RECALL_REQUEST:
                    hintText.setText(nickname + "向你发起了书籍召回请求,请联系"+nickname+"归还");
                    break;
                case TYPE_ARTICLE_LIKE:
                    hintText.setText("有人给你的文章点赞了,点击查看");
                    break;
                case TYPE_ARTICLE_COMMENT:
                    hintText.setText("有人评论了你的文章,点击查看");
                    break;
                default:
                    // Unknown types show the body text with "txt:", brackets and double quotes
                    // removed. For example, txt:"[reader] hi" becomes reader hi.
                    String msg2 = msg.replace("txt:","").replace("[","").replace("]","").replace("\"","");
                    hintText.setText(msg2);
                    break;
            }

            // Taps on friend notices open AddFriendActivity, and taps on borrow notices open the
            // borrow list. Article likes open MyFollowActivity with type 2 and position 1, and
            // comments open it with type 2 alone. Any other notice opens LuckActivity only if its
            // text contains 邀约.
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the msgType field at tap time, not a copy taken when the listener
                    // was created.
                    switch (msgType) {
                        case TYPE_FRIEND_REQUEST:
                        case TYPE_FRIEND_AGREE:
                        case TYPE_FRIEND_REFUSE:
                            openAddFriend();
                            break;
                        case TYPE_BORROW_REQUEST:
                        case TYPE_BORROW_AGREE:
                        case TYPE_RECEIPT_CONFIRM:
                        case TYPE_BORROW_CANCEL:
                        case TYPE_BORROW_REFUSE:
                        case TYPE_AGREE_CANCEL:
                        case TYPE_BORROWED_OUT:
                        case TYPE_RECALL_REQUEST:
                            refreshStatus();
                            break;
                        case TYPE_ARTICLE_LIKE:
                            Intent intent = new Intent(context, MyFollowActivity.class);
                            intent.putExtra("type",2);
                            intent.putExtra("position",1);
                            context.startActivity(intent);
                            break;
                        case TYPE_ARTICLE_COMMENT:
                            Intent intent2 = new Intent(context, MyFollowActivity.class);
                            intent2.putExtra("type",2);
                            context.startActivity(intent2);
                            break;
                        default:
                            if(msg.indexOf("邀约") != -1) {
                                Intent intent3 = new Intent(context, LuckActivity.class);
                                intent3.putExtra("type",7);
                                context.startActivity(intent3);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 跳到借阅管理界面
     */
    private void refreshStatus() {
        // Only starts BorrowsActivity; nothing is reloaded in this holder.
        Intent intent = new Intent(context,BorrowsActivity.class);
        context.startActivity(intent);
    }


    private void openAddFriend() {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Defaults matter here. -1 marks a missing booktype or borrowid, "" keeps the equals calls on
     * bookName and remark from meeting null, and a null bookisbn is tested before use.
     */
    private void readAttributes(EMMessage message) {
        bookIsbn = message.getStringAttribute("bookisbn", null);
        bookName = message.getStringAttribute("bookname", "");
        bookPicUrl = message.getStringAttribute("bookpic", null);
        authorName = message.getStringAttribute("author", null);
        barcode = message.getStringAttribute("barcode", null);
        headIcon = message.getStringAttribute("headicon", "");
        remark = message.getStringAttribute("ps", "");
        bookType = message.getIntAttribute("booktype",-1);
        borrowId = message.getIntAttribute("borrowid", -1);
    }

    @Override
    protected void refreshList() {
        super.refreshList();
    }

    @Override
    protected void onMessageClick(EMMessage message) {
       // Borrowing cards open the borrow list. Otherwise the "ps" attribute chooses the target:
       // "1" opens BookInfoActivity and "0" opens LibraryBookDetailActivity, and any other value
       // does nothing.
       if(bookType != -1) {
            // 跳到借阅管理界面
            refreshStatus();
        } else if (remark.equals("1")) {
            // 跳到图书库
            Intent intent = new Intent(context, BookInfoActivity.class);
            intent.putExtra("bookId", bookIsbn);
            intent.putExtra("book_info_type", 228);
            context.startActivity(intent);
        } else if (remark.equals("0")) {
           // 跳到图书馆
            Intent intent = new Intent(context, LibraryBookDetailActivity.class);
            intent.putExtra("bookId",bookIsbn);
            // The shared-element transition starts from bookCover. The cast requires the row's
            // context to be a HelperChatActivity, or it throws ClassCastException.
            ImageTransitionUtils.startActivityWithPosition((HelperChatActivity)context,intent,bookCover,bookPicUrl);
        }


    }


    @Override
    public void onClick(View v) {
        // Agree and refuse only post a SendMsgEvent carrying code 214 or 215 and the bound message
        // on the default EventBus; nothing else happens here.
        switch (v.getId()) {
            case R.id.tv_refuse:
                //发送拒绝
                de.greenrobot.event.EventBus.getDefault().post(new SendMsgEvent(215,message));
                break;
            case R.id.tv_agree:
                //发送同意
                de.greenrobot.event.EventBus.getDefault().post(new SendMsgEvent(214,message));
                break;
            case R.id.tv_show_phone:
                // The number comes from the tag set in updateMessageView. A null or empty tag
                // shows no dialog.
                phoneNumber = (String) v.getTag();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                    builder.setTitle(R.string.prompt);
                    builder.setMessage("您确定拨打:" + phoneNumber + "吗?");
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callPhone(phoneNumber);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();

                }
                break;
        }
    }
    /**
     * 拨打手机号码进行通话
     */
    private void callPhone(String phoneNum) {
        // ACTION_CALL dials without a further confirmation screen, and Android allows it only when
        // the app holds the CALL_PHONE permission.
        String phone = phoneNum.trim();
        if (phone == null || phone.equals("")) {
            return;
        } else {
            Intent i = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + phone));
            context.startActivity(i);
        }
    }



}
