/*
 * Declares the book search screen. Callback asks for a page of results by keyword or adds a book
 * by ISBN. Presenter makes the HTTP calls. View2 gets result pages via showList and the add
 * outcome via onSubmitResult.
 */
package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

/**
 * @Constract :搜索
 */
public interface SearchContract {

    interface Callback {
        void searchBooks(int pageNo, int pageSize, String keyword);

        void addBook(String isbn);
    }

    interface Presenter {
        /**
         * Same argument order as searchBooks, with the callback added last.
         */
        void searchBooks(int pageNo, int pageSize, String keyword, HttpCallback<BaseListBean> httpCallback);

        /**
         * Takes a prepared body string, where the Callback side passes a bare ISBN.
         */
        void addTopicBook(String body, HttpCallback<BaseBean> httpCallback);
    }

    interface View2 extends LoadingView2 {
        void onSubmitResult(BaseBean baseBean);

        void showList(BaseListBean baseListBean);
    }
}
