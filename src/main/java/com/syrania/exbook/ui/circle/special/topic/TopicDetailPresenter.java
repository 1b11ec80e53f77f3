/*
 * Loads a topic's details and follows the topic, both through TopicDetailModel with this class as
 * the callback. Responses are routed by request code: REQUEST_DETAIL (21) and REQUEST_FOLLOW (23)
 * match the codes the model sends. Following shows a progress dialog that both outcomes close. A
 * failed detail load matches no case in onFailed, so the view is left unchanged.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.CollectContract;
import com.syrania.exbook.ui.circle.special.model.TopicDetailModel;
import com.yolanda.nohttp.rest.Response;

public class TopicDetailPresenter implements HttpCallback<BaseBean>, CollectContract.Callback {
    CollectContract.Presenter model;
    CollectContract.View2 view;

    /**
     * 21 and 23 must match the literals passed in TopicDetailModel.
     */
    public static final int REQUEST_DETAIL=21,REQUEST_UNUSED=22,REQUEST_FOLLOW=23;

    public TopicDetailPresenter(CollectContract.View2 view) {
        this.view = view;
        model = new TopicDetailModel();
    }

    @Override
    public void loadDetail(int topicId) {
        model.loadTopicDetail(this,topicId);
    }

    @Override
    public void release() {

    }

    @Override
    public void followTopic(int topicId) {
        view.showProgressDialog("关注中...");
        model.followTopic(this,topicId);
    }

    @Override
    public void onSucceed(int i, Response<BaseBean> response) {
        switch (i) {
            case REQUEST_DETAIL:
                view.hideLoading();
                view.showDetail(response.get());
                break;
            case REQUEST_FOLLOW:
                view.dismissProgressDialog();
                view.onFollowSuccess(response.get());
                break;
        }
    }

    @Override
    public void onFailed(int i, Response<BaseBean> response) {
        switch (i) {
            case REQUEST_FOLLOW:
                view.dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onRetry() {

    }
}
