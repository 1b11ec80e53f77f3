/*
 * Loads one page of a topic's latest or hot articles as CircleBean lists. The two requests differ
 * only in path and request code: 1 for latest and 2 for hot. These codes equal
 * LatestHotPresenter's TYPE_LATEST and TYPE_HOT, so its onSucceed can route each response to the
 * right list.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.CommentContract;

public class LatestHotArticleModel implements CommentContract.Presenter {

    @Override
    public void loadLatestArticles(HttpCallback<BaseListBean> callback, int pageNo, int pageSize, int topicId) {
        // topicId is appended as the last path segment, so a topicId of 12 gives a path ending in
        // latest/12.
        BeanListRequest<CircleBean> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/article/latest/" + topicId, CircleBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,1,request,callback,true,false);
    }

    @Override
    public void loadHotArticles(HttpCallback<BaseListBean> callback, int pageNo, int pageSize, int topicId) {
        BeanListRequest<CircleBean> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/article/hot/" + topicId, CircleBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,2,request,callback,true,false);
    }

    @Override
    public void release() {

    }

}
