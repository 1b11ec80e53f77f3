package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface RecommendContract {
    interface Callback {
        /**
         * Callers pass only the page. fetchRecommend adds pageSize.
         */
        void loadRecommend(int userId, int page);
    }

    interface Presenter {
        void fetchRecommend(int userId, int page, int pageSize, HttpCallback<BaseListBean> httpCallback);
    }

    /**
     * Each call delivers one page of recommendations.
     */
    interface View2 extends LoadingView2 {
        void showRecommend(BaseListBean baseListBean);
    }
}
