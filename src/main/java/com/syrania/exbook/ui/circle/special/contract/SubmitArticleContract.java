/*
 * Declares the article submission screen. Callback asks for a user's articles or submits one by
 * id. Presenter makes the paged list and publish HTTP calls. View2 gets the list via
 * showArticleList and the publish outcome via onSubmitResult.
 */
package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface SubmitArticleContract {
    interface Callback {
        /**
         * Takes a user id and page but no page size; loadUserArticles below adds pageSize.
         */
        void loadArticles(int userId, int page);
        /**
         * Takes the article id; publishArticle sends it in a JSON body.
         */
        void submitArticle(int articleId);

    }

    interface Presenter {
        void loadUserArticles(int userId, int page, int pageSize, HttpCallback<BaseListBean> httpCallback);

        void publishArticle(String body, HttpCallback<BaseBean> httpCallback);
    }

    interface View2 extends LoadingView2 {
        /**
         * Receives the publish outcome; the activity treats status 0 as success.
         */
        void onSubmitResult(BaseBean bean);
        void showArticleList(BaseListBean baseListBean);
    }
}
