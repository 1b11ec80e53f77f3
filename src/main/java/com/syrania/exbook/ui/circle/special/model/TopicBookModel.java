/*
 * Lists the books attached to a topic and detaches one. loadTopicBooks fetches a page of BookInfo
 * for the topic id given as tag. removeTopicBook sends a DELETE whose body, a JSON string with
 * topicId and isbn built by TopicBookPresenter, names the book. Both use request code 0, so
 * TopicBookPresenter gives each a separate callback.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.ArticleContract;
import com.yolanda.nohttp.RequestMethod;

public class TopicBookModel implements ArticleContract.Presenter {

    @Override
    public void loadTopicBooks(int tag,int pageNo, int pageSize, HttpCallback<BaseListBean> callback) {
        BeanListRequest<BookInfo> request = new BeanListRequest<>("https://app.shelf.example/stp/topic/book/" + tag, BookInfo.class, pageNo, pageSize);
        RequestManager.getInstance().request(null,0, request, callback, true, false);
    }

    @Override
    public void removeTopicBook(String json, HttpCallback<BaseBean> callback) {
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic/book", RequestMethod.DELETE, null);
        request.setBody(json);
        RequestManager.getInstance().request(null,0,request,callback,true,false);
    }

}
