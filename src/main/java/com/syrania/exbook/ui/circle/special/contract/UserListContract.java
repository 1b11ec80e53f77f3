package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface UserListContract {
    /**
     * Type ids for the first and second lists.
     */
    int TYPE_FIRST = 203;
    int TYPE_SECOND = 204;

    /**
     * The get methods take only the page. The matching load methods add pageSize.
     */
    interface Callback {
        void getMyTopics(int pageNo);

        void getHotTopics(int pageNo);

        void unfollowTopic(int topicId);
    }

    interface Presenter {
        void loadFocusedTopics(HttpCallback<BaseListBean> httpCallback, int pageNo, int pageSize);

        void loadTopicList(HttpCallback<BaseListBean> httpCallback, int pageNo, int pageSize);

        void unfollowTopic(HttpCallback<BaseBean> httpCallback, int topicId);
    }

    /**
     * Each list result and the unfollow result arrive through a separate method.
     */
    interface View2 extends LoadingView2 {

        void showMyLabels(BaseListBean bean);

        void showHotLabels(BaseListBean bean);

        void onUnfollowSuccess(BaseBean bean);
    }
}
