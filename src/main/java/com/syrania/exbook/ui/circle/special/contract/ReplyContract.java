package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnCompleteListener;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

/**
 * @Constract :回复contract
 */
public interface ReplyContract {
    interface Callback extends OnRetryListener {
        /**
         * Only replies are paged. The top and hot lists take no arguments.
         */
        void loadReplies(int typeId, int page);

        void loadTopList();

        void loadHotList();
    }

    interface Presenter extends OnCompleteListener {
        void fetchTopList(HttpCallback<BaseListBean> httpCallback);

        /**
         * The callback comes first in these methods, unlike the contracts that put it last.
         */
        void fetchReplies(HttpCallback<BaseListBean> httpCallback, int typeId, int page);

        void fetchHotList(HttpCallback<BaseListBean> httpCallback);
    }

    interface View2 extends LoadingView2 {
        /**
         * Each of the three lists has its own display method.
         */
        void showReplies(BaseListBean baseListBean);

        void showTopList(BaseListBean baseListBean);

        void showHotList(BaseListBean baseListBean);
    }
}
