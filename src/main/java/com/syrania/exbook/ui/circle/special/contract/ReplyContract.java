/*
 * Declares the topic home screen with three lists: banners, labels and a paged article list.
 * Callback takes requests and can retry. Presenter issues them with the callback as first
 * argument. View2 gets each list through its own method.
 */
package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

/**
 * @Constract :回复contract
 */
public interface ReplyContract {
    interface Callback extends OnRetryListener {
        /**
         * Only articles are paged. Banners and labels take no arguments.
         */
        void loadArticles(int page, int pageSize);

        void loadBanners();

        void loadLabels();
    }

    interface Presenter {
        /**
         * Takes no paging arguments, like loadDefaultTopics; only loadArticles is paged.
         */
        void loadAds(HttpCallback<BaseListBean> httpCallback);

        void loadArticles(HttpCallback<BaseListBean> httpCallback, int page, int pageSize);

        void loadDefaultTopics(HttpCallback<BaseListBean> httpCallback);

        /**
         * Teardown hook for the presenter, with no arguments.
         */
        void release();
    }

    interface View2 extends LoadingView2 {
        void showBanners(BaseListBean baseListBean);

        void showLabels(BaseListBean baseListBean);

        void showArticles(BaseListBean baseListBean);
    }
}
