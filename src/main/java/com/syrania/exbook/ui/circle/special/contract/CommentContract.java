package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

public interface CommentContract {
    interface Callback extends OnRetryListener {
        /**
         * type picks the list: latest or hot. The other two load one list directly.
         */
        void dispatchRequest(int type, int pageNo, int pageSize);

        void loadLatest(int pageNo, int pageSize);

        void loadHot(int pageNo, int pageSize);
    }

    interface Presenter {
        void loadLatestArticles(HttpCallback<BaseListBean> httpCallback, int pageNo, int pageSize, int topicId);

        void loadHotArticles(HttpCallback<BaseListBean> httpCallback, int pageNo, int pageSize, int topicId);

        void release();
    }

    interface View2 extends LoadingView2 {
        /**
         * Each list arrives through its own method.
         */
        void showLatest(BaseListBean baseListBean);

        void showHot(BaseListBean baseListBean);

        void hideLoading();
    }
}
