/*
 * Presenter that asks a TopicUserModel for one page of items tied to a single topic and passes the
 * outcome to the view. A successful response's BaseListBean goes to showList, and a failure
 * triggers showError.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.RecommendContract;
import com.syrania.exbook.ui.circle.special.model.TopicUserModel;
import com.yolanda.nohttp.rest.Response;

public class TopicArticlesPresenter implements HttpCallback<BaseListBean>,RecommendContract.Callback{
    RecommendContract.Presenter model;
    RecommendContract.View2 view;
    int topicId;
    public TopicArticlesPresenter(RecommendContract.View2 view,int topicId) {
        this.view = view;
        model = new TopicUserModel();
        this.topicId = topicId;
    }



    @Override
    public void loadUsers(int pageNo, int pageSize) {
        // The topic id fixed at construction goes with every page request, and this presenter is
        // the callback that receives the result.
        model.loadUserTopics(topicId,pageNo,pageSize,this);
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        view.showList(response.get());
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        view.showError();
    }
}
