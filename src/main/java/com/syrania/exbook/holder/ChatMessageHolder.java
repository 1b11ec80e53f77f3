/*
 * Renders a chat notification row for friend and borrow events that arrive as messages. bind casts
 * the item to EMMessage and hands it to bindMessage, which first runs the superclass bind.
 * bindMessage then reads the integer msgType attribute, pulls a display name out of the body text
 * and sets a Chinese hint sentence for that type. A tap on the bubble opens AddFriendActivity for
 * the three friend types, BorrowsActivity for the borrow and recall types, and does nothing
 * otherwise. The direction passed to the constructor picks the received or sent row layout.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.AddFriendActivity;

public class ChatMessageHolder extends MessageViewHolder {

    /**
     * Friend event codes are in the 100 range. The msgType attribute is matched against these and
     * against the 200-range borrow codes below.
     */
    public static final int TYPE_FRIEND_REQUEST = 100;
    public static final int TYPE_FRIEND_ACCEPT = 101;
    public static final int TYPE_FRIEND_REJECT = 102;

    // 借阅请求消息
    public static final int TYPE_BORROW_REQUEST = 200;

    // 同意借阅消息
    public static final int TYPE_BORROW_ACCEPT = 201;

    // 已经收到纸质书籍消息
    public static final int TYPE_BORROW_CONFIRM_RECEIVED = 202;

    // 撤销借阅消息
    public static final int TYPE_BORROW_CANCEL = 203;

    // 拒绝借阅
    public static final int TYPE_BORROW_REJECT = 204;

    // 撤销同意借阅
    public static final int TYPE_BORROW_CANCEL_ACCEPT = 205;

    // 书籍已经借出
    public static final int TYPE_BOOK_LENT = 206;

    // 书籍召回
    public static final int TYPE_RECALL_REQUEST = 208;

    /**
     * The text view in the row layout that holds the generated hint sentence.
     */
    private TextView hintView;

    @Override
    public void bind(Object datas, int position) {
        EMMessage message = (EMMessage) datas;
        bindMessage(message, position);
    }

    public ChatMessageHolder(Context context, ViewGroup parent, BaseAdapter adapter, EMMessage.Direct direction) {
        super(context, parent, adapter, direction);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // adding the row to the list.
        return inflater.inflate(direction == EMMessage.Direct.RECEIVE ? R.layout.chat_row_received_message :
                R.layout.chat_row_sent_message, parent, false);
    }

    @Override
    public void initViews(View convertView) {
        super.initViews(convertView);
        hintView = (TextView) convertView.findViewById(R.id.tv_hint_msg);
    }

    public void bindMessage(final EMMessage message, int position) {
        super.bind(message, position);
        // Messages without a msgType attribute read as 0, which falls to the default branch and
        // shows the raw body.
        final int msgType = message.getIntAttribute("msgType", 0);
        String str = message.getBody().toString();
        // The name is the text between the first '[' and the last ']'. For a body x[abc]y the
        // indexes are 1 and 5, so substring(2, 5) gives abc.
        int startIndex = str.indexOf("[");
        int endIndex = str.lastIndexOf("]");
        String name = "";
        // If there is no ']', the end index is -1 and substring throws; the empty catch then
        // leaves name as an empty string.
        try {
            name = str.substring(startIndex + 1, endIndex);
        } catch (Exception e) {
        }

        // Each known type puts the name in front of a fixed sentence, e.g. a friend request reads
        // as the name followed by the text for "sent you a friend request". The recall sentence
        // repeats the name as the person to contact.
        switch (msgType) {
            case TYPE_FRIEND_REQUEST:
                hintView.setText(name + "向你发来了添加好友请求");
                break;
            case TYPE_FRIEND_ACCEPT:
                hintView.setText(name + "同意了你的好友请求");
                break;
            case TYPE_FRIEND_REJECT:
                hintView.setText(name + "拒绝了你的好友请求");
                break;
            case TYPE_BORROW_REQUEST:
                hintView.setText(name + "向你发起了借阅");
                break;
            case TYPE_BORROW_ACCEPT:
                hintView.setText(name + "同意了你的借阅请求");
                break;
            case TYPE_BORROW_CONFIRM_RECEIVED:
                hintView.setText(name + "已经确认收到纸质书籍");
                break;
            case TYPE_BORROW_CANCEL:
                hintView.setText(name + "已经撤销了借阅");
                break;
            case TYPE_BORROW_REJECT:
                hintView.setText(name + "拒绝了你的借阅请求");
                break;
            case TYPE_BORROW_CANCEL_ACCEPT:
                hintView.setText(name + "已经撤销了同意借阅");
                break;
            case TYPE_BOOK_LENT:
                hintView.setText(name + "书籍已经借出");
                break;
            case TYPE_RECALL_REQUEST:
                hintView.setText(name + "向你发起了书籍召回请求,请联系" + name + "归还");
                break;
            default:
                hintView.setText(str);
        }

        // The listener captures msgType from this bind, so a tap acts on the type of the message
        // currently shown.
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases without a break fall through, so each group of types shares one action.
                switch (msgType) {
                    case TYPE_FRIEND_REQUEST:

                    case TYPE_FRIEND_ACCEPT:

                    case TYPE_FRIEND_REJECT:
                        refreshStatus();
                        break;

                    case TYPE_BORROW_REQUEST:

                    case TYPE_BORROW_ACCEPT:

                    case TYPE_BORROW_CONFIRM_RECEIVED:

                    case TYPE_BORROW_CANCEL:

                    case TYPE_BORROW_REJECT:

                    case TYPE_BORROW_CANCEL_ACCEPT:

                    case TYPE_BOOK_LENT:

                    case TYPE_RECALL_REQUEST:
                        postStatusRefresh();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Starts BorrowsActivity with no extras.
     */
    private void postStatusRefresh() {
        Intent intent = new Intent(context, BorrowsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts AddFriendActivity with no extras.
     */
    private void refreshStatus() {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }
}
