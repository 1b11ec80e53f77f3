/*
 * Declares the pending-article review screen. Callback takes list and audit requests keyed by
 * topic id, Presenter sends them with an untyped HttpCallback, and View2 receives pages via
 * showList and audit outcomes via onOperationSuccess.
 */
package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface CircleContract {
    /**
     * Requests a screen makes. The pending list is paged by page and pageSize.
     */
    interface Callback {
        void getPendingArticles(int topicId, int page, int pageSize);

        /**
         * The status is passed through as given; this contract does not fix its values.
         */
        void auditArticle(int topicId, int articleId, int status);
    }

    interface Presenter {
        void loadUnreviewedArticles(int topicId, int page, int pageSize, HttpCallback callback);

        /**
         * Takes a prepared body string rather than separate ids.
         */
        void reviewArticle(String body, HttpCallback callback);
    }

    interface View2 extends LoadingView2 {
        void showList(BaseListBean baseListBean);

        void onOperationSuccess(BaseBean bean);
    }
}
