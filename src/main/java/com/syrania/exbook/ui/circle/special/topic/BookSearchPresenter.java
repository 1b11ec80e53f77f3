/*
 * Connects the book search screen to BookSearchModel: it searches for books by keyword and adds a
 * chosen book to the topic fixed at construction. Search results come back to this class's own
 * onSucceed and onFailed. Adding uses the separate callback field, because both requests carry
 * request code 0. Adding shows a progress dialog that either outcome of that callback dismisses.
 */
package com.syrania.exbook.ui.circle.special.topic;

import android.text.TextUtils;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.SearchContract;
import com.syrania.exbook.ui.circle.special.model.BookSearchModel;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.rest.Response;

public class BookSearchPresenter implements HttpCallback<BaseListBean>, SearchContract.Callback {
    SearchContract.Presenter model;
    SearchContract.View2 view;
    int topicId;

    HttpCallback<BaseBean> callback = new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int i, Response<BaseBean> response) {
            view.dismissProgressDialog();
            view.onSubmitResult(response.get());
        }

        @Override
        public void onFailed(int i, Response<BaseBean> response) {
            view.dismissProgressDialog();
        }
    };

    public BookSearchPresenter(SearchContract.View2 view, int topicId) {
        this.view = view;
        model = new BookSearchModel();
        this.topicId = topicId;
    }

    @Override
    public void searchBooks(int pageNo, int pageSize, String keyword) {
        // An empty or null keyword shows a toast and sends no request, so the view gets neither a
        // list nor an error.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.show("您未输入任何内容");
        }else {
            model.searchBooks(pageNo,pageSize,keyword,this);
        }
    }

    @Override
    public void addBook(String isbn) {
        // Builds a one-element JSON array by concatenation: topicId 5 and isbn 978123 give
        // [{"topicId":5,"isbn":978123}].
        String body = "[{\"topicId\":"+topicId+",\"isbn\":"+isbn+"}]";
        TestLogger.debug(body);
        view.showProgressDialog("请稍候...");
        model.addTopicBook(body,callback);
    }

    @Override
    public void onSucceed(int i, Response<BaseListBean> response) {
        view.showList(response.get());
    }

    @Override
    public void onFailed(int i, Response<BaseListBean> response) {
        view.showError();
    }
}
