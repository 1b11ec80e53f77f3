/*
 * Sends the two network requests behind reviewing articles submitted to a topic: a paged list of
 * unreviewed articles and a PUT that records one review decision. Each call hands its callback to
 * the shared RequestManager singleton with a request code, 0 for the list and 1 for the review,
 * and ArticleTopicPresenter switches on that code.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.CircleContract;
import com.yolanda.nohttp.RequestMethod;

public class ArticleTopicModel implements CircleContract.Presenter {
    @Override
    public void loadUnreviewedArticles(int topicId,int pageNo, int pageSize, HttpCallback callback) {
        BeanListRequest<CircleBean> request = new BeanListRequest<>("https://app.shelf.example/stp/article/topic/unreview/"+topicId, CircleBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,0, request, callback, true, false);
    }

    @Override
    public void reviewArticle(String body, HttpCallback callback) {
        // The body arrives already serialized as a JSON string that the presenter builds.
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/article/topic/review", RequestMethod.PUT, null);
        request.setBody(body);
        RequestManager.getInstance().request(null,1, request, callback, true, false);
    }
}
