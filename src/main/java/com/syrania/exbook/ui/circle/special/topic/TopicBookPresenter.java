/*
 * Manages the book list of the topic given at construction: addBook loads a page of that topic's
 * books, and deleteBook detaches one by isbn. Page results go to this class's own onSucceed and
 * onFailed. Deletion goes through the callback field, because both requests use request code 0 in
 * TopicBookModel. Deletion shows a progress dialog that this callback dismisses on either outcome.
 */
package com.syrania.exbook.ui.circle.special.topic;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.listener.HttpCallback;
import com.syrania.exbook.ui.circle.special.contract.ArticleContract;
import com.syrania.exbook.ui.circle.special.model.TopicBookModel;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.rest.Response;

public class TopicBookPresenter implements HttpCallback<BaseListBean>, ArticleContract.Callback{
    int topicId;
    ArticleContract.View2 view;
    ArticleContract.Presenter model;

    HttpCallback<BaseBean> callback=new HttpCallback<BaseBean>() {
        @Override
        public void onSucceed(int i, Response<BaseBean> response) {
            view.dismissProgressDialog();
            view.showResult(response.get());
        }
        @Override
        public void onFailed(int i, Response<BaseBean> response) {
            view.dismissProgressDialog();
        }
    };

    public TopicBookPresenter(int topicId,ArticleContract.View2 view) {
        this.topicId = topicId;
        this.view = view;
        model = new TopicBookModel();
    }

    @Override
    public void addBook(int pageNo, int pageSize) {
        model.loadTopicBooks(topicId,pageNo,pageSize,this);
    }

    @Override
    public void deleteBook(String isbn) {
        view.showProgressDialog("删除中...");
        // Built by concatenation: topicId 5 and isbn 978123 give { "topicId": 5, "isbn":"978123"},
        // with the isbn quoted as a string.
        String body = "{ \"topicId\": "+topicId+", \"isbn\":\""+isbn+"\"}";
        TestLogger.debug(body);
        model.removeTopicBook(body,callback);

    }

    @Override
    public void onSucceed(int i, Response<BaseListBean> response) {
        view.showBooks(response.get());
    }

    @Override
    public void onFailed(int i, Response<BaseListBean> response) {
        view.showError();
    }

}
