/*
 * Shows a bottom dialog where the user types a reply to another user, and sends that reply to the
 * server. bindView reads the target user id from the arguments, hooks up the send button and opens
 * the keyboard once the input field is laid out. onClick checks the text, adds a fixed suffix and
 * posts JSON {content, toId} through RequestManager with request code 0. The result arrives in
 * onSucceed or onFailed. On success the dialog closes, shows a toast, hides the keyboard and posts
 * MyEvent 982 on the default EventBus.
 */
package com.syrania.exbook.ui.shareBook;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import me.shaohui.bottomdialog.BaseBottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyDialog extends BaseBottomDialog implements View.OnClickListener, HttpCallback {


    private InputMethodManager inputMethodManager;
    private EditText editText;
    private int toUserId;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_text;
    }

    @Override
    public void bindView(View v) {
        // If the arguments have no "userId", the value is 0 and that 0 is sent as toId. The
        // arguments bundle itself must have been set before the view is bound.
        toUserId = getArguments().getInt("userId", 0);
        editText = (EditText) v.findViewById(R.id.edit_text);
        editText.setHint("回复TA");

        v.findViewById(R.id.tv_send).setOnClickListener(this);

        // Posting to the field's queue waits until the EditText is attached. The soft keyboard is
        // only asked for after that.
        editText.post(new Runnable() {
            @Override
            public void run() {
                /*弹出输入法*/
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        String comment = editText.getText().toString();
        TestLogger.debug("评论内容:" + comment);
        // TextUtils.isEmpty only checks for null or zero length, so text made only of spaces still
        // gets sent.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.show("回复内容不能为空哦");
        } else {
            // The suffix is added after the empty check, so it can never make empty input pass.
            comment += "     --来自超级传书app";
            BeanRequest request = new BeanRequest("https://api.service.example/stp/comment/feedback", RequestMethod.POST, null);
            JSONObject object = new JSONObject();
            try {
                object.put("content", comment);
                object.put("toId", toUserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            request.setJsonBody(object);
            // Request code 0 is the only code that onSucceed handles.
            RequestManager.getInstance().request(null, 0, request, this, true, false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is hidden on every dismissal, including back-press and tapping outside, not
        // only after a successful send.
        ToastUtils2.hideKeyboard(getContext());
    }

    @Override
    public void onSucceed(int what, Response response) {

        // Any other request code is ignored, so the dialog stays open.
        switch (what) {
            case 0:
                dismiss();
                ToastUtils2.show("回复成功");
                ToastUtils2.hideKeyboard(getContext());

                // This fires only after a successful reply, so subscribers waiting for type 982
                // are notified only then.
                EventBus.getDefault().post((new MyEvent(982)));
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        ToastUtils2.show("回复失败");
    }
}
