/*
 * Sends a user's comment to the server and reports the outcome to the view. postComment builds a
 * JSON body, opens a progress dialog and hands the body to the model with this presenter as the
 * callback. onSucceed or onFailed then closes the dialog and either passes the parsed BaseBean on
 * or shows an error.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.TrystCommentContract.TrystCommentModel;
import com.syrania.exbook.ui.luck.contract.TrystCommentContract.TrystCommentPresenter;
import com.syrania.exbook.ui.luck.contract.TrystCommentContract.TrystCommentView;
import com.syrania.exbook.ui.luck.request.TrystCommentModelImpl;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter implements HttpCallback, TrystCommentPresenter {

    TrystCommentModel model;
    TrystCommentView view;

    public FeedbackPresenter(TrystCommentView view) {
        this.view = view;
        model = new TrystCommentModelImpl();
    }

    @Override
    public void postComment(int userId, String content) {
        // If put throws, the exception is only printed and the request still goes out with
        // whatever fields were added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug("请求参数:" + jsonObject.toString());
        view.showProgressDialog("提交中");
        model.postComment(jsonObject.toString(),this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        view.dismissProgressDialog();
        // The response's result is cast to BaseBean, so the model must deliver that type; any
        // other type throws ClassCastException here, after the dialog has already been closed.
        view.showCommentPosted((BaseBean) response.get());
    }

    @Override
    public void onFailed(int what, Response response) {
        view.dismissProgressDialog();
        view.showError();
    }
}
