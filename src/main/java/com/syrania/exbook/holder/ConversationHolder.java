package com.syrania.exbook.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.bean.UserInfoCardBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.em.sdk.util.EaseMessageHelper;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.EmojiUtils;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

import java.util.Date;

/**
 * Row of the chat conversation list. For ordinary users the name and avatar are fetched over the
 * network on each bind.
 */
public class ConversationHolder extends BaseViewHolder<EMConversation> {

    private TextView   nameText;
    private TextView   unreadCount;
    private TextView   messageText;
    private TextView   timeText;
    private RoundImageView avatar;
    private UserBean user;
    private AutnStatusView statusView;

    public ConversationHolder(Context context, ViewGroup root,
                              BaseAdapter adapter) {
        super(context, root, adapter);
    }

    @Override
    protected View inflateItem(LayoutInflater inflater,
                               ViewGroup container) {
        return layoutInflater.inflate(R.layout.item_conversation, container,
                false);
    }

    @Override
    protected void initViews(View root) {

        nameText = (TextView) root.findViewById(R.id.tv_username);
        unreadCount = (TextView) root
                .findViewById(R.id.tv_unread_msg_number);
        messageText = (TextView) root.findViewById(R.id.tv_message);
        timeText = (TextView) root.findViewById(R.id.tv_time);
        avatar = (RoundImageView) root.findViewById(R.id.iv_avatar);
        statusView = (AutnStatusView) root.findViewById(R.id.asv_status);
    }

    @Override
    public void bindData(EMConversation conv, int position) {

        // 传书助手
        if ("admin".equals(conv.getUserName())) {
            nameText.setText("传书助手");
            avatar.setEnabled(false);
            avatar.setImageResource(R.drawable.chuanshuzushou);
            statusView.setVisibility(View.GONE);
        } else {

            // Other users are looked up by their chat user name. The result arrives later, in the
            // callback.
            BeanRequest<UserInfoCardBean.InfoCardBean> request =
                    new BeanRequest<>("https://api.service.example/stp/user/name/" + conv.getUserName(),
                            UserInfoCardBean.InfoCardBean.class);

            // The holder must be built with an Activity context, because the context is cast for
            // the request.
            RequestManager.getInstance().request((Activity) context,
                    0, request, new HttpCallback<BaseBean>() {

                @Override
                public void onSucceed(int i, com.yolanda.nohttp.rest.Response<BaseBean> response) {
                    // 获取到了用户信息
                    UserInfoCardBean.InfoCardBean infoCardBean =
                            (UserInfoCardBean.InfoCardBean) response.get().getObj();

                    // The user is kept on the holder so the avatar click can read its id.
                    user = infoCardBean.getUser();
                    showUser(user);
                }

                @Override
                public void onFailed(int i, com.yolanda.nohttp.rest.Response<BaseBean> response) {
                }

            }, false, false);

            // A recycled row may have been the admin row, so the avatar is enabled again here.
            avatar.setEnabled(true);
        }

        // The click does nothing until a user has been loaded.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, FriendInfoActivity.class);
                if (user != null) {
                    intent.putExtra("userId", "" + user.getId());
                    context.startActivity(intent);
                }
            }
        });

        // 获取未读数
        if (conv.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            unreadCount.setText(String
                    .valueOf(conv.getUnreadMsgCount()));
            unreadCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            unreadCount.setVisibility(View.INVISIBLE);
        }

        // The preview and time are set only for conversations that have messages.
        if (conv.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conv.getLastMessage();

            // A "type" attribute marks phone-number exchange messages. If it is absent or empty,
            // the plain text preview with emoji is used.
            String type = lastMessage.getStringAttribute("type", null);

            // direct is true when the last message was sent by this user. It chooses the "您" or
            // "对方" wording.
            boolean direct = lastMessage.direct == EMMessage.Direct.SEND;
            if (TextUtils.isEmpty(type)) {
            String message_text = EaseMessageHelper.getMessageText(lastMessage,
                    context);

            // 显示
            EmojiUtils.setEmojiText(context, messageText, message_text);
            } else {

                // Type values not listed here set no preview text.
                switch (type) {
                    //发起手机交换请求
                    case "request_phone":
                        if (direct) {
                            messageText.setText("您已向对方发起交换手机号请求");
                        } else {
                            messageText.setText("对方向您发起交换手机号请求");
                        }
                        break;
                    case "request_agree":
                        if (direct) {
                            messageText.setText("您已同意交换手机号");
                        } else {
                            messageText.setText("对方同意交换手机号");
                        }
                        break;
                    case "request_refuse":
                        if (direct) {
                            messageText.setText("您已拒绝交换手机号");
                        } else {
                            messageText.setText("对方拒绝交换手机号");
                        }
                        break;
                }

            }

            // The message time is formatted from its timestamp by DateUtils.getTimestampString.
            String time = DateUtils.getTimestampString(new Date(lastMessage
                    .getMsgTime()));
            timeText.setText(time);

        }
    }

    /**
     * A null user is ignored. A null nickname falls back to the user name. The status view is
     * shown again because the admin row hides it.
     */
    private void showUser(UserBean user) {
        if (user != null) {
            nameText.setText(user.getNickname() == null ? user.getUname() : user
                    .getNickname());

            String imgUrl = user.getImg() + "";
            HttpDealUtils.loadRoundImage(avatar, user.getImg());

            statusView.setVisibility(View.VISIBLE);
            statusView.setStatus(user.getStatus());
        }
    }
}
