/*
 * Supplies the topic home screen's three lists: banner ads, a short list of default topics, and a
 * page of articles. Ads and articles are requested here with codes 0 and 2. Default topics are
 * delegated to TopicListModel, so they return under its code 203, and TopicHomePresenter handles
 * all three on one callback.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BannerBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.ReplyContract;
import com.yolanda.nohttp.rest.CacheMode;

public class TopicHomeModel implements ReplyContract.Presenter {

    @Override
    public void loadAds(HttpCallback<BaseListBean> callback) {
        BeanListRequest<BannerBean.Banner> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/ad", BannerBean.Banner.class);
        // With this cache mode the ad list falls back to NoHttp's cache when the network request
        // fails, so previously cached banners can still be delivered.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RequestManager.getInstance().request(null,0, request, callback, true, false);
    }

    @Override
    public void loadDefaultTopics(HttpCallback<BaseListBean> callback) {
        // Reuses the focused-topics request, so the result arrives with request code 203
        TopicListModel model= new TopicListModel();
        model.loadFocusedTopics(callback,1,8);
    }

    @Override
    public void loadArticles(HttpCallback<BaseListBean> callback, int pageNo, int pageSize) {
        BeanListRequest<CircleBean> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/article/list", CircleBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,2, request, callback, true, false);
    }

    @Override
    public void release() {

    }
}
