/*
 * A bottom sheet with one text box and a send button. bindView reads the arguments to choose the
 * hint, and onClick rejects blank input. With a "bookId" argument it POSTs JSON through
 * RequestManager with this dialog as the callback. Only onSucceed dismisses the sheet, and it also
 * posts MyEvent.UPDATA_COMMENT so lists can refresh; onFailed leaves the sheet open. Otherwise the
 * comment goes through SocialRequest.postComment with art_id and re_id, and the sheet closes at
 * once. Every dismissal hides the keyboard.
 */
package com.syrania.exbook.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.request.SocialRequest;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import me.shaohui.bottomdialog.BaseBottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部评论框。参数 "art_id"（可带 "re_id"、"name" 回复某条评论）时评论文章，
 * 参数 "bookId" 时评论书籍；发表成功后通知列表刷新。
 */
public class CommentDialog extends BaseBottomDialog implements View.OnClickListener, HttpCallback {
    private EditText editText;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_text;
    }

    @Override
    public void bindView(View v) {
        editText = (EditText) v.findViewById(R.id.edit_text);
        // The dialog must be created with arguments, or getArguments returns null and this line
        // throws. Without "name" the plain comment hint is shown.
        String name = getArguments().getString("name");
        editText.setHint(name == null ? "写下你的评论..." : "回复 " + name);
        v.findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String content = editText.getText().toString();
        // Only the trimmed text is checked; the untrimmed content is what gets sent.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils2.show("评论内容不能为空哦");
            return;
        }
        Bundle args = getArguments();
        // "bookId" wins even when "art_id" is also present.
        if (args.containsKey("bookId")) {
            BeanRequest request = new BeanRequest("https://app.lending.example/stp/comment", RequestMethod.POST, null);
            JSONObject body = new JSONObject();
            try {
                body.put("bookId", args.getString("bookId"));
                body.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setJsonBody(body);
            // 成功后才关闭
            RequestManager.getInstance().request(null, 0, request, this, true, false);
        } else {
            // 成功时 SocialRequest 提示并发 ArticleEvent(202)
            new SocialRequest(getActivity()).postComment(content, args.getInt("art_id"), args.getInt("re_id", 0));
            // This path closes without waiting for the request's result.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ToastUtils2.hideKeyboard(getContext());
    }

    @Override
    public void onSucceed(int what, Response response) {
        dismiss();
        ToastUtils2.show("评论成功");
        EventBus.getDefault().post(new MyEvent(MyEvent.UPDATA_COMMENT));
    }

    @Override
    public void onFailed(int what, Response response) {
        // The sheet stays open so the typed text is kept for a retry.
        ToastUtils2.show("评论失败,请重试");
    }
}
