/*
 * Lets the user rate and review a book, and submits the review from the title bar's confirm
 * button. initData reads the book id from the intent. searchOnClick builds a JSON body with the
 * rating and text and posts it. getResponseForHttp ends the progress state, then closes the screen
 * with RESULT_OK on success, or keeps it open so the user can retry.
 */
package com.syrania.exbook.ui.book;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.RespondBean;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.syrania.exbook.utils.ToastUtils2;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    private RatingBar ratingBar;
    private EditText commentEt;
    private String bookId;

    @Override
    public int getContentId() {
        return R.layout.activity_comment;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Sets the inherited isSearchIcon flag and returns true so the title bar is shown; its
        // right-hand text view serves as the confirm button.
        isSearchIcon = true;
        return true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("评论");
        mBarSearchTv.setText("确定");
        ratingBar = (RatingBar) findViewId(R.id.comment_rating_bar);
        commentEt = (EditText) findViewId(R.id.tv_comment);
    }

    @Override
    protected void initData() {
        bookId = getIntent().getStringExtra("bookId");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void searchOnClick(View v) {
        showProgressDialog("正在提交评论,请稍后...");
        // The button stays disabled until a response arrives, so one tap sends one comment.
        mBarSearchTv.setEnabled(false);
        float rating = ratingBar.getRating();
        String commentContent = commentEt.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookId", bookId);
            // The score sent is double the star rating; for example, 3.5 stars becomes 7.0.
            jsonObject.put("score", rating * 2);
            jsonObject.put("content", commentContent);
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        Logger.debug(jsonObject.toString());
        getHttpData(HttpDealUtils.getToken(), jsonObject.toString(),
                HttpRequest.HttpMethod.POST, "https://app.lending.example/stp/comment");
    }

    @Override
    protected void getResponseForHttp(int requestCode, String response) {
        dismissProgressDialog();
        // Re-enabled on every outcome so that a failed submission can be retried.
        mBarSearchTv.setEnabled(true);
        if (requestCode == 200) {
            Logger.debug("点评成功:"+response);
            RespondBean respond = JsonUtils.fromJson(response, RespondBean.class);
            // Status 0 in the parsed body is the only success; a null parse result counts as a
            // failure.
            if (respond != null && respond.getStatus() == 0) {
                // RESULT_OK tells the calling screen that the comment was saved.
                setResult(RESULT_OK);
                finish();
                ToastUtils2.show("点评成功");
            } else {
                ToastUtils2.show("服务器出小差了,提交评论失败");
            }
        } else {
            ToastUtils2.show("抱歉,评论信息尚未提交成功,请重试");
            Logger.debug("点评失败:" + response.toString());
        }
    }
}
