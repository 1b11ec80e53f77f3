/*
 * Drives the topic article review screen: it asks ArticleTopicModel for pending articles, sends
 * approve or reject decisions, and routes each response back to the view. It is its own callback
 * for both requests and tells them apart by request code, 0 for the list and 1 for the review. A
 * review shows a progress dialog first, and both the success and failure paths of code 1 dismiss
 * it.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.CircleContract;
import com.syrania.exbook.ui.circle.special.model.ArticleTopicModel;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleTopicPresenter implements HttpCallback, CircleContract.Callback {
    CircleContract.Presenter model;
    CircleContract.View2 view;

    public ArticleTopicPresenter(CircleContract.View2 view) {
        this.view = view;
        model = new ArticleTopicModel();
    }

    @Override
    public void getPendingArticles(int topicId,int pageNo,int pageSize) {
        model.loadUnreviewedArticles(topicId,pageNo,pageSize,this);
    }

    @Override
    public void auditArticle(int topicId,int articleId, int pass) {
        view.showProgressDialog("操作中");
        // The pass value is sent unchanged as status, and the model receives the body as a string.
        JSONObject body = new JSONObject();
        try {
            body.put("topicId",topicId );
            body.put("articleId",articleId);
            body.put("status",pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.reviewArticle(body.toString(),this);
    }

    @Override
    public void onSucceed(int i, Response response) {
        switch (i) {
            case 0:
                view.showList((BaseListBean) response.get());
                break;
            case 1:
                view.dismissProgressDialog();
                view.onOperationSuccess((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int i, Response response) {
        switch (i){
            case 0:
                view.showError();
                break;
            case 1:
                view.dismissProgressDialog();
                break;
        }
    }
}
