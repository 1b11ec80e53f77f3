package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface RecommendContract {
    interface Callback {
        /**
         * Callers pass only the page. The presenter adds the topic id.
         */
        void loadUsers(int page, int pageSize);
    }

    interface Presenter {
        void loadUserTopics(int topicId, int page, int pageSize, HttpCallback<BaseListBean> httpCallback);
    }

    /**
     * Each call delivers one page of members.
     */
    interface View2 extends LoadingView2 {
        void showList(BaseListBean baseListBean);
    }
}
