/*
 * Fetches one page of UserBean entries for the topic whose id is passed as tag, appending that id
 * to the path and reporting the response to the given callback under request code 0.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.RecommendContract;

public class TopicUserModel implements RecommendContract.Presenter {

    @Override
    public void loadUserTopics(int tag, int pageNo, int pageSize, HttpCallback<BaseListBean> callback) {
        BeanListRequest<UserBean> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/user/" + tag, UserBean.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,0, request, callback, true, false);
    }
}
