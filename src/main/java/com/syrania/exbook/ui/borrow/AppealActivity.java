/*
 * Lets the user submit either general feedback or a report about an article, as chosen by the
 * "type" extra. initView sets the title and hint for the type. The title-bar button calls
 * searchOnClick, which rejects empty text, then sends a report as a JSON POST through
 * RequestManager or sends feedback as a chat text message to the "admin" account through
 * EMChatManager. Both paths show a toast and close the screen on success.
 */
package com.syrania.exbook.ui.borrow;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申诉页面
 */

public class AppealActivity extends BaseActivity implements HttpCallback {

    private EditText reasonInput;
    /**
     * Read once in initView from the intent; searchOnClick branches on it.
     */
    private int requestType;

    @Override
    public int getContentId() {
        return R.layout.activity_appeal;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        requestType = intent.getIntExtra("type", 0);//0意见反馈,1举报
        TextView tvHint = (TextView) findViewById(R.id.tv_hint);
        // A type other than 0 or 1 keeps the layout's title and hint, and searchOnClick sends it
        // as feedback.
        if (requestType == 0) {
            mTitleNameTv.setText("意见反馈");
        } else if (requestType == 1) {
            mTitleNameTv.setText("举报");
            tvHint.setText("举报内容");
        }
        mBarSearchTv.setText("提交");
        reasonInput = (EditText) findViewById(R.id.midification_sign);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void searchOnClick(View view) {
        // Text made only of whitespace is not empty, so it passes this check.
        String appealReason = reasonInput.getText().toString();
        if (TextUtils.isEmpty(appealReason)) {
            ToastUtils2.showToast("您还没输入任何内容喔");
        } else if (requestType == 1) {
            submitAppeal();
        } else {
            sendFeedbackMessage(appealReason);
        }
    }

    private void submitAppeal() {
        Intent intent = getIntent();
        // art_id defaults to 0 when the caller leaves it out.
        int articleId = intent.getIntExtra("art_id", 0);
        BeanRequest request = new BeanRequest("https://app.sharing.example/stp/appeal", RequestMethod.POST, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Joins the article id and the typed text into one reason; for example, art_id 12 and
            // the text "spam" give "[文章举报:id]12  举报内容:spam".
            jsonObject.put("reason", "[文章举报:id]" + articleId + "  举报内容:" + reasonInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug(jsonObject.toString());
        request.setJsonParams(jsonObject);
        // Passed as the request's what value, which comes back in onSucceed and onFailed.
        int hashCode = 1;
        // This activity is passed as the callback, so the response arrives in its onSucceed or
        // onFailed.
        RequestManager.getInstance().request(this, hashCode, request, this, true, true);
    }

    /**
     * 给管理员发送文本消息
     *
     * @param content 发送出去的消息
     */
    protected void sendFeedbackMessage(String content) {
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(content, "admin");
        // The sender's nickname travels as a message attribute next to the text.
        String nickname = DbHelper.getLastUser(mContext).getNickname();
        message.setAttribute("nickname", nickname);
        sendChatMessage(message);
    }

    /**
     * 发送聊天文本消息,附带用户头像等扩展属性
     *
     * @param message 要发送的消息
     */
    protected void sendChatMessage(EMMessage message) {
        String userImg = DbHelper.getLastUser(mContext).getImg();
        // headicon and isVIP are attached together and only when the stored user has an image; a
        // user without one sends neither.
        if (userImg != null) {
            message.setAttribute("headicon", userImg);
            message.setAttribute("isVIP", DbHelper.getLastUser(mContext).getStatus());
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                TestLogger.debug("消息发送成功");
                ToastUtils2.showToast("提交成功");
                // The screen closes only after the send is confirmed.
                finish();
            }

            @Override
            public void onError(int i, String s) {
                TestLogger.debug("消息发送失败:" + s);
                ToastUtils2.showToast("提交失败,请稍后重试");//发送失败时提示失败并留在本页
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Any response delivered to onSucceed counts as success and closes the screen.
        ToastUtils2.showToast("举报已提交");
        finish();
    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
