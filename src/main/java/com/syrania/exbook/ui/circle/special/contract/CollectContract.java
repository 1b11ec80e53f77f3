/*
 * Declares the topic detail and follow screen. Callback adds retry and release to the detail and
 * follow requests. Presenter makes the HTTP calls, each reporting a BaseBean. View2 gets the
 * detail, the follow and unfollow results, and a hideLoading call.
 */
package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

/**
 * @Constract :收藏相关contract
 */
public interface CollectContract {
    interface Callback extends OnRetryListener {
        void loadDetail(int topicId);

        void followTopic(int topicId);

        /**
         * Both Callback and Presenter declare release, so the screen can pass teardown on to the
         * presenter.
         */
        void release();
    }

    interface Presenter {
        void loadTopicDetail(HttpCallback<BaseBean> httpCallback, int topicId);

        /**
         * Following and cancelling are separate requests. Their results go to onFollowSuccess
         * and onUnfollowSuccess.
         */
        void followTopic(HttpCallback<BaseBean> httpCallback, int topicId);

        /**
         * Unlike followTopic, cancel takes no topic id, so the implementation must already know
         * which topic to drop.
         */
        void cancel(HttpCallback<BaseBean> httpCallback);

        void release();
    }

    interface View2 extends LoadingView2 {
        void showDetail(BaseBean baseBean);

        void onFollowSuccess(BaseBean baseBean);

        void onUnfollowSuccess(BaseBean baseBean);

        void hideLoading();
    }
}
