/*
 * Feeds the topic home view its banners, topic labels and article list from TopicHomeModel, acting
 * as the callback for all three. Each response is routed by request code: REQUEST_ADS and
 * REQUEST_ARTICLES match the codes the model sends. Labels arrive under 203 because the model
 * borrows TopicListModel's followed-topics request. Only a failed article load reaches the view,
 * as an error.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.ReplyContract;
import com.syrania.exbook.ui.circle.special.model.TopicHomeModel;
import com.yolanda.nohttp.rest.Response;

public class TopicHomePresenter implements HttpCallback<BaseListBean>, ReplyContract.Callback {
    /**
     * These values must equal the codes used in TopicHomeModel: 0 for ads and 2 for articles.
     */
    public static final int REQUEST_ADS=0,REQUEST_UNUSED=1,REQUEST_ARTICLES=2;
    ReplyContract.Presenter model;
    ReplyContract.View2 view;

    public TopicHomePresenter(ReplyContract.View2 view) {
        this.view = view;
        model = new TopicHomeModel();
    }

    @Override
    public void loadBanners() {
        model.loadAds(this);
    }

    @Override
    public void loadLabels() {
        model.loadDefaultTopics(this);
    }

    @Override
    public void loadArticles(int pageNo,int pageSize) {
        model.loadArticles(this,pageNo,pageSize);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSucceed(int i, Response<BaseListBean> response) {
        switch (i) {
            case REQUEST_ADS:
                view.showBanners(response.get());
                break;
            // default topics come from the focused-topics request
            case 203:
                view.showLabels(response.get());
                break;
            case REQUEST_ARTICLES:
                view.showArticles(response.get());
                break;
        }
    }

    @Override
    public void onFailed(int i, Response<BaseListBean> response) {
        switch (i){
            case REQUEST_ARTICLES:
                view.showError();
        }

    }
}
