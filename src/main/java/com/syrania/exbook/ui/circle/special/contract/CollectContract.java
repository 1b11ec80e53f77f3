package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnCompleteListener;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

/**
 * @Constract :收藏相关contract
 */
public interface CollectContract {
    interface Callback extends OnRetryListener {
        /**
         * checkCollected and fetchStatus take no article id. Only collecting and cancelling name
         * the article.
         */
        void collect(int articleId);

        void checkCollected();

        void loadResType(int resTypeId);
    }

    interface Presenter extends OnCompleteListener {
        void fetchStatus(HttpCallback<BaseBean> httpCallback);

        /**
         * Collecting and cancelling are separate requests. Their results go to showCollectResult
         * and showCancelResult.
         */
        void requestCollect(HttpCallback<BaseBean> httpCallback, int articleId);

        void requestCancelCollect(HttpCallback<BaseBean> httpCallback, int articleId);
    }

    interface View2 extends LoadingView2 {
        void showCollectResult(BaseBean baseBean);

        void showCancelResult(BaseBean baseBean);

        void showStatus(BaseBean baseBean);
    }
}
