/*
 * Binds one list row in one of two modes fixed at construction. With type 1 the item is a
 * UserBean, and the row has an add button that opens a dialog and posts a friend request.
 * Otherwise the item is a GetMsgBean.MsgBean, and the row shows the request text and its state,
 * with an agree button only for pending requests sent to the current user. initViews styles the
 * layout once per mode, and bindData fills the views and wires the listeners on every bind.
 * Accepting calls the server, then restyles the button, posts an EventBus event and sends a chat
 * message carrying the current user's profile attributes.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.GetMsgBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.common.JsonCallback;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.exchange.FriendInfoActivity;
import com.syrania.exbook.utils.ButtonTouchListener;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is left open, but bindData casts each item to UserBean or GetMsgBean.MsgBean according to
 * type, so the adapter must supply the matching class.
 */
public class BorrowMsgHolder<T> extends BaseViewHolder<T> {
    private RoundImageView coverView;
    private TextView nameView;
    private TextView schoolView;
    private TextView agreeButton;
    private TextView hintView;//附加显示说明信息

    private AutnStatusView statusView;
    /**
     * Fixed for the holder's life; initViews, bindData and both click listeners all branch on it.
     */
    private int type =0;  //0代表收信记录  1表示好友列表

    public BorrowMsgHolder(Context context, ViewGroup parent, BaseAdapter adapter, int type) {
        super(context, parent, adapter);
        this.type = type;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.item_lv_borrow_msg, null);
        return view;
    }

    private void findViews(View view) {
        coverView = (RoundImageView) view.findViewById(R.id.riv_borrow_book);
        nameView = (TextView) view.findViewById(R.id.tv_borrow_uname);
        schoolView= (TextView) view.findViewById(R.id.tv_borrow_school);
        statusView= (AutnStatusView) view.findViewById(R.id.asv_status);
        hintView= (TextView) view.findViewById(R.id.tv_borrow_hint);
        agreeButton= (TextView) view.findViewById(R.id.tv_agree);
    }

    @Override
    protected void initViews(View itemView) {
        findViews(itemView);
        // Runs once per inflated view, so the add-button styling persists across rebinds; bindUser
        // never touches hintView or the button and relies on this setup.
        if (type==1){
            hintView.setVisibility(View.GONE);
            agreeButton.setBackgroundResource(R.drawable.add_button);
            agreeButton.setText("添加");
        }

    }


    @Override
    protected void bindData(T data, int position) {
        if (type ==1){
            bindUser((UserBean) data);
        }else {
            bindMsg( (GetMsgBean.MsgBean) data);
        }

        // Listeners are reattached on each bind so the closures capture the current item rather
        // than one from an earlier binding of this recycled row.
        agreeButton.setOnTouchListener(new ButtonTouchListener());
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收信记录信件详情item点击后，同意后，调用  /message/{id}/1
                if (type == 1) {

                    sendFriendRequest((UserBean) data);
                } else {
                    acceptFriendRequest((GetMsgBean.MsgBean) data);
                }
            }
        });
        /**
         * 在item中加入头像点击进入他人用户信息详情
         */
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both modes produce an int id, taken from the user attached to the message in
                // message mode. It is passed to FriendInfoActivity as a string extra under userId.
                int userId;
                if (type==1){
                    userId = ((UserBean) data).getId();
                }else {
                    GetMsgBean.MsgBean object = (GetMsgBean.MsgBean) data;
                    userId = object.getUser().getId();
                }
                Intent intent = new Intent(context, FriendInfoActivity.class);
                intent.putExtra("userId", ""+userId);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Nothing is sent unless the dialog's confirm button is pressed; cancel just closes it. The
     * context must be a BaseActivity because of the cast handed to ToastUtils2. An empty field is
     * still sent, as an empty content string.
     */
    private void sendFriendRequest(final UserBean user) {
        View inflate = View.inflate(context,R.layout.edit_msg_layout,null);
        final EditText input= (EditText) inflate.findViewById(R.id.et_content_msg) ;
        new CustomAlertDialog.Builder(context).setTitle("请输入验证消息:").setView(inflate)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        ToastUtils2.setCurrentActivity((BaseActivity)context);
                        final LoadingDialog loadingDialog = UiHelper.showProgressDialog(context);
                        final String content = input.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // If put throws, the exception is only printed and the request still
                            // goes out with whatever fields were set.
                            jsonObject.put("receiver", user.getId());
                            jsonObject.put("content",content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final HttpUtils httpUtils= new HttpUtils();
                        // The token and the JSON body are packed together by buildJsonParams and
                        // sent as a POST.
                        RequestParams requestParams = HttpDealUtils.buildJsonParams(HttpDealUtils.getToken(),
                                jsonObject.toString());
                        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/stp/message/friend", requestParams, new JsonCallback<RespondBean>(RespondBean.class) {
                            @Override
                            protected void onResult(RespondBean bean) {
                                // Status 0 counts as sent; any other status shows the server's own
                                // msg text. The loading dialog is dismissed on both the result and
                                // the error path.
                                if (bean.getStatus()==0){
                                    ToastUtils2.showToast("已发送添加好友请求");
                                }else {
                                    ToastUtils2.showToast(bean.getMsg());
                                }


                                loadingDialog.dismiss();
                            }

                            @Override
                            protected void onError(String msg) {
                                ToastUtils2.showToast("请求发送失败,请稍后重试");
                                loadingDialog.dismiss();
                            }


                        });
                        
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void bindMsg(GetMsgBean.MsgBean msgBean) {
        UserBean user = msgBean.getUser();
        HttpDealUtils.loadRoundImage(coverView, user.getImg());
        // Falls back to uname only when nickname is null; an empty nickname is shown as is.
        nameView.setText(user.getNickname()==null?user.getUname():user.getNickname());
        final String content = msgBean.getContent();
        // A null or empty content both show the default greeting.
        if (content == null || content.length() == 0) {
            hintView.setText("你好,咱们交个朋友吧");
        } else {
            hintView.setText(content);
        }
        statusView.setStatus(user.getStatus());
        schoolView.setText(user.getSchool());

        // Status 0 is pending, 1 accepted and 2 rejected, as the labels show; any other value
        // leaves the button as a previous binding left it.
        if (msgBean.getStatus() == 0) {
            UserBean user1 = DbHelper.getLastUser(context);
            // Compares the locally stored last user's id with the sender to tell outgoing pending
            // requests from incoming ones.
            if (user1.getId()==msgBean.getSender()){
                //我发的信，状态值为0
                setButtonState("等待回复");
            }else {
                //发给我的，状态值为0，显示同意
                agreeButton.setEnabled(true);
                // These explicit resets are needed because setButtonState disables the button and
                // strips its background and padding, and a recycled row may still carry that
                // state.
                agreeButton.setBackgroundResource(R.drawable.agree_btn);
                agreeButton.setText("同意");
                agreeButton.setTextColor(Color.WHITE);
                agreeButton.setPadding(ToastUtils2.dp2px(15),ToastUtils2.dp2px(5),ToastUtils2.dp2px(15),ToastUtils2.dp2px(5));
            }

        } else if (msgBean.getStatus() == 1) {
            setButtonState("已接受");
        } else if (msgBean.getStatus() == 2) {
            setButtonState("已拒绝");
        }
    }

    /**
     * Turns the button into a disabled plain label. The parameter here is the label text, not the
     * mode field; it sets the text and also selects the color.
     */
    private void setButtonState(String type) {
        agreeButton.setText(type);
        agreeButton.setPadding(0, 0, 0, 0);
        agreeButton.setTextColor(context.getResources().getColor(R.color.text_gray_color));
        agreeButton.setBackgroundResource(R.color.transparent);
        agreeButton.setEnabled(false);
        // A String switch compares with equals, so only these exact literals change the color; any
        // other label keeps the gray set just above.
        switch (type) {
            case "已拒绝":
                agreeButton.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case "等待回复":
                agreeButton.setTextColor(context.getResources().getColor(R.color.bar_theme_back));
                break;
            case "已接受":
                agreeButton.setTextColor(context.getResources().getColor(R.color.text_gray_color));
                break;
        }
    }


    /**
     * Fills only name, status, avatar and school; the hidden hint and the add-button look come
     * from initViews.
     */
    private void bindUser(UserBean user) {
        nameView.setText(user.getNickname()==null?user.getUname():user.getNickname());
        statusView.setStatus(user.getStatus());
        HttpDealUtils.loadRoundImage(coverView, user.getImg());
        //需要对schoolView区域进行一些处理
        if (user.getSchool()!= null && user.getSchool().length()>=2){
            schoolView.setText(user.getSchool());

        }else {
            schoolView.setText("未设置大学");
        }

    }

    /**
     * Accepts by sending a PUT to the message's id with a trailing 1 in the path, carrying only
     * the token. The progress dialog is shown first and dismissed on both success and failure.
     */
    private void acceptFriendRequest(final GetMsgBean.MsgBean msg) {

        int id = msg.getId();//点击按钮时的item的id值
        final LoadingDialog loadingDialog = UiHelper.showProgressDialog(context);
        final HttpUtils utils = new HttpUtils();
        RequestParams requestParams = HttpDealUtils.buildTokenParams(HttpDealUtils.getToken());

        String url = "https://api.example/stp/message/" + id + "/1";
        utils.send(HttpRequest.HttpMethod.PUT, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                String json = responseInfo.result;
                TestLogger.debug("已同意:" + json);
                // The raw body is parsed into RespondBean here rather than through JsonCallback;
                // status 0 is the only success case.
                RespondBean respondBean = JsonUtil.fromJson(json, RespondBean.class);
                // On success the order is toast, disabled accepted label, new-friend event, then a
                // chat message to the requester's uname.
                if (respondBean.getStatus() == 0) {
                    ToastUtils2.showToast("已同意");
                    setButtonState("已接受");
                    //发送新好友添加成功的事件
                    EventBus.getDefault().post(new MyEvent(203));

                    //发送一条消息到对方,提示已接受好友请求
                    sendTextMessage("我通过了你的好友验证请求,现在可以开始聊天了。", msg.getUser().getUname());

                } else {
                    // On a non-zero status the button stays enabled, so the user can press it
                    // again.
                    ToastUtils2.showToast("抱歉,服务器开小差了,请稍后再试");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadingDialog.dismiss();
                ToastUtils2.showToast("网络开小差了,请稍后再试");
                TestLogger.debug(s);
            }
        });
    }

    /**
     * userName serves as the chat recipient account, here the requester's uname.
     */
    protected void sendTextMessage(String content, String userName) {
        EMMessage message = EMMessage.createTxtSendMessage(content, userName);
        sendWithSenderInfo(message);
    }

    /**
     * Reads the current user from DbHelper on each send. nickname and isVIP are set every time,
     * with isVIP taking the user's status value; headicon is added only when the avatar is not
     * null.
     */
    protected void sendWithSenderInfo(EMMessage message) {
        UserBean user = DbHelper.getLastUser(context);
        String headIcon = user.getImg();
        message.setAttribute("nickname", user.getNickname());
        if (headIcon != null) {
            message.setAttribute("headicon", headIcon);
        }
        message.setAttribute("isVIP", user.getStatus());
        // The callbacks only log, so a failed send is neither shown to the user nor retried.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                TestLogger.debug("消息发送成功");
            }

            @Override
            public void onError(int i, String s) {
                TestLogger.debug("消息发送失败:" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }
}
