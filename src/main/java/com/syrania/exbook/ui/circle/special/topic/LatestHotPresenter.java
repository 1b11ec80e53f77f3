/*
 * Loads a topic's latest and hot article lists for one view, using the topic id fixed at
 * construction. dispatchRequest picks the loader from the type. TYPE_LATEST and TYPE_HOT double as
 * the request codes LatestHotArticleModel sends, so onSucceed and onFailed can switch on the same
 * constants.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.CommentContract;
import com.syrania.exbook.ui.circle.special.model.LatestHotArticleModel;
import com.yolanda.nohttp.rest.Response;

public class LatestHotPresenter implements HttpCallback<BaseListBean>, CommentContract.Callback {
    /**
     * These must stay equal to the request codes 1 and 2 in LatestHotArticleModel, or responses
     * will match no case.
     */
    public static final int TYPE_LATEST=1,TYPE_HOT=2;
    CommentContract.Presenter model;
    CommentContract.View2 view;
    int topicId;

    public LatestHotPresenter(CommentContract.View2 view, int topicId) {
        this.view = view;
        model = new LatestHotArticleModel();
        this.topicId = topicId;
    }

    @Override
    public void dispatchRequest(int type, int pageNo, int pageSize) {
        // Any other type is ignored and nothing is requested.
        switch (type){
            case TYPE_LATEST:
                loadLatest(pageNo,pageSize);
                break;
            case TYPE_HOT:
                loadHot(pageNo,pageSize);
                break;
        }

    }

    @Override
    public void loadLatest(int pageNo, int pageSize) {
        model.loadLatestArticles(this,pageNo,pageSize,topicId);
    }

    @Override
    public void loadHot(int pageNo, int pageSize) {
        model.loadHotArticles(this,pageNo,pageSize,topicId);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSucceed(int i, Response<BaseListBean> response) {
        // Loading is hidden before the switch, so even a success with an unmatched code clears it.
        view.hideLoading();
        switch (i) {
            case TYPE_LATEST:
                view.showLatest(response.get());
                break;
            case TYPE_HOT:
                view.showHot(response.get());
                break;
        }
    }

    @Override
    public void onFailed(int i, Response<BaseListBean> response) {
        switch (i) {
            case TYPE_LATEST:
            case TYPE_HOT:
                view.showError();
        }
    }
}
