/*
 * Declares the three sides of the topic book screen. Callback takes the screen's requests,
 * Presenter makes the HTTP calls that report to an HttpCallback, and View2 gets pages of books
 * through showBooks and single outcomes through showResult.
 */
package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

/**
 * 专属版块-文章contract
 */
public interface ArticleContract {
    interface Callback {
        /**
         * Loads one page of the topic's books. No topic id here; the presenter holds it.
         */
        void addBook(int pageNo, int pageSize);

        /**
         * Books are removed by ISBN; the presenter side takes a JSON body string instead.
         */
        void deleteBook(String isbn);
    }

    interface Presenter {
        void loadTopicBooks(int topicId, int pageNo, int pageSize, HttpCallback<BaseListBean> httpCallback);

        /**
         * The body string carries the removal request; its outcome is a single BaseBean.
         */
        void removeTopicBook(String json, HttpCallback<BaseBean> httpCallback);
    }

    interface View2 extends LoadingView2 {
        void showResult(BaseBean baseBean);

        void showBooks(BaseListBean baseListBean);
    }
}
