/*
 * Handles a user's topic subscriptions: a paged list of followed topics, a paged list of all
 * topics, and unfollowing one topic by id. The list requests use the fixed codes 203 and 204,
 * which TopicListPresenter and TopicHomePresenter switch on, so changing either value means
 * changing those switches too. Unfollow uses code 0, and the caller supplies a dedicated callback.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.SpecialInfoBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.UserListContract;
import com.yolanda.nohttp.RequestMethod;

public class TopicListModel implements UserListContract.Presenter {

    @Override
    public void loadFocusedTopics(HttpCallback<BaseListBean> callback, int pageNo, int pageSize) {
        BeanListRequest<SpecialInfoBean> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/focus", SpecialInfoBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,203, request, callback, true, false);
    }

    @Override
    public void loadTopicList(HttpCallback<BaseListBean> callback,int pageNo, int pageSize) {
        BeanListRequest<SpecialInfoBean> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/list", SpecialInfoBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,204, request, callback, true, false);
    }

    @Override
    public void unfollowTopic(HttpCallback<BaseBean> callback, int topicId) {
        // Uses the same path as the follow request in TopicDetailModel; only the DELETE method
        // differs.
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic/focus/" + topicId, RequestMethod.DELETE, null);
        RequestManager.getInstance().request(null,0,request,callback,true,false);
    }

}
