/*
 * Presenter for picking the current user's articles and submitting one to a topic. loadArticles
 * fetches the user's article pages through listCallback, which sends them to showArticleList or
 * showError. submitArticle sends a JSON payload, and this object is the HttpCallback for that
 * request. Either outcome closes the progress dialog opened before the request and passes the
 * response body to onSubmitResult. toggleSelection keeps a separate in-memory list of selected
 * article ids that is never sent by the shown code.
 */
package com.syrania.exbook.ui.circle.special.topic;

import android.content.Context;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.ui.circle.special.contract.SubmitArticleContract;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.circle.special.model.TopicArticleModel;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicSubmitPresenter implements HttpCallback<BaseBean>,SubmitArticleContract.Callback{
    SubmitArticleContract.Presenter model;
    SubmitArticleContract.View2 view;
    Context context;

    public TopicSubmitPresenter(SubmitArticleContract.View2 view, Context context, int topicId) {
        this.view = view;
        this.context = context;
        model = new TopicArticleModel();
        this.topicId = topicId;
    }

    @Override
    public void loadArticles(int pageNo, int pageSize) {
        // The user id comes from the last stored user, so a stored user must exist. listCallback
        // is used because this object's own callback methods handle submission results.
        model.loadUserArticles(DbHelper.getLastUser(context).getId(),pageNo,pageSize,listCallback);
    }

    @Override
    public void submitArticle(int articleId) {
        // Builds a one-element JSON array by string concatenation. For example, topicId 5 and
        // articleId 12 give [{"topicId":5,"articleId":12}].
        String articles = "[{\"topicId\":"+topicId+",\"articleId\":"+articleId+"}]";
        TestLogger.debug(articles);
        view.showProgressDialog("投稿中...");
        model.publishArticle(articles,this);
    }

    /**
     * Returns true and appends the id when it is absent. Otherwise it removes every matching entry
     * and returns false. For example, [3,7] toggled with 7 becomes [3] and returns false, and
     * toggled again with 7 becomes [3,7] and returns true.
     */
    public boolean toggleSelection(int articleId) {
        if (selectedIds == null){
            selectedIds = new ArrayList<Integer>();
        }
        boolean isAdd = true;
        List<Integer> copy = selectedIds;
        for (Iterator<Integer> iterator = copy.iterator(); iterator.hasNext(); ) {
            Integer id = iterator.next();
            // The Integer is unboxed against the int, so ids are compared by value, not identity.
            if (id==articleId){
                isAdd = false;
                iterator.remove();
            }
        }
        if (isAdd){
            selectedIds.add(articleId);
        }
        return isAdd;
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        view.dismissProgressDialog();
        view.onSubmitResult(response.get());
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {
        view.dismissProgressDialog();
        view.onSubmitResult(response.get());
    }

    private List<Integer> selectedIds;
    private int topicId;

    /**
     * Handles article-list responses, keeping them apart from the submission responses this
     * presenter receives directly.
     */
    private HttpCallback<BaseListBean> listCallback = new HttpCallback<BaseListBean>() {
        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            view.showArticleList(response.get());
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {
            view.showError();
        }
    };
}
