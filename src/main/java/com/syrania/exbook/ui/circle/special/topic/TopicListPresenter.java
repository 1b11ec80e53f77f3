/*
 * Serves the topic list screen: the user's followed topics, the full topic list, and unfollowing.
 * Both lists use this class as callback and are told apart by TopicListModel's codes 203 and 204.
 * Unfollow gets its own anonymous callback, because its request code 0 is not switched on here.
 * Every list request uses the pageSize field, which is 10 unless changed from outside.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.UserListContract;
import com.syrania.exbook.ui.circle.special.model.TopicListModel;
import com.yolanda.nohttp.rest.Response;

public class TopicListPresenter implements HttpCallback<BaseListBean>, UserListContract.Callback {
    UserListContract.Presenter model;
    UserListContract.View2 view;
    /**
     * This field is public and mutable, so a change applies to every later list request.
     */
    public int pageSize=10;

    public TopicListPresenter(UserListContract.View2 view) {
        this.view = view;
        model = new TopicListModel();
    }

    @Override
    public void getMyTopics(int flag) {
        // The flag argument is passed as the page number.
        model.loadFocusedTopics(this,flag,pageSize);
    }

    @Override
    public void getHotTopics(int pageNo) {
        view.showProgressDialog("加载中...");
        model.loadTopicList(this,pageNo,pageSize);
    }

    @Override
    public void unfollowTopic(int topicId) {
        view.showProgressDialog("取消中...");
        model.unfollowTopic(new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                view.dismissProgressDialog();
                view.onUnfollowSuccess(response.get());
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
                view.dismissProgressDialog();
            }
        }, topicId);
    }

    @Override
    public void onSucceed(int i, Response<BaseListBean> response) {
        switch (i) {
            case 203:
                view.showMyLabels(response.get());
                break;
            case 204:
                view.dismissProgressDialog();
                view.showHotLabels(response.get());
        }
    }

    @Override
    public void onFailed(int i, Response<BaseListBean> response) {
        // Any failure dismisses the dialog and shows the error, including a followed-topics load
        // that never showed a dialog.
        view.dismissProgressDialog();
        view.showError();
    }
}
