/*
 * Fetches one topic's details as a SpecialInfoBean and follows a topic with a POST. The request
 * codes 21 and 23 equal REQUEST_DETAIL and REQUEST_FOLLOW in TopicDetailPresenter, which uses them
 * to tell the two responses apart on its single callback.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.SpecialInfoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.CollectContract;
import com.yolanda.nohttp.RequestMethod;

public class TopicDetailModel implements CollectContract.Presenter {
    @Override
    public void loadTopicDetail(HttpCallback<BaseBean> callback, int tag) {
        // The topic id passed as tag becomes the last path segment.
        BeanRequest<SpecialInfoBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic/" + tag, SpecialInfoBean.class);
        RequestManager.getInstance().request(null,21,request,callback,true,false);
    }

    @Override
    public void release() {

    }

    @Override
    public void cancel(HttpCallback<BaseBean> callback) {

    }

    @Override
    public void followTopic(HttpCallback<BaseBean> callback, int topicId) {
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic/focus/" + topicId, RequestMethod.POST, null);
        RequestManager.getInstance().request(null,23,request,callback,true,false);
    }
}
