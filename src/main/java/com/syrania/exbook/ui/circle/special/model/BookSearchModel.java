/*
 * Issues the book search and add-book-to-topic requests. searchBooks builds a JSON body with
 * paging and keyword and POSTs it as a BookInfo list request. addTopicBook POSTs a body string the
 * caller has already serialized. Both use request code 0, so one callback could not tell them
 * apart, and BookSearchPresenter gives each its own callback.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.SearchContract;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class BookSearchModel implements SearchContract.Presenter {
    @Override
    public void searchBooks(int pageNo, int pageSize, String keyword, HttpCallback<BaseListBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNo",pageNo);
            json.put("pageSize",pageSize);
            json.put("keyword",keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BeanListRequest<BookInfo> request = new BeanListRequest<>("https://app.shelf.example/stp/book/all", RequestMethod.POST,BookInfo.class );
        request.setBody(json);
        RequestManager.getInstance().request(null,0, request, callback, true, false);
    }

    @Override
    public void addTopicBook(String body, HttpCallback<BaseBean> callback) {
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic/book",RequestMethod.POST,null);
        request.setBody(body);
        RequestManager.getInstance().request(null,0,request, callback, true,false);
    }
}
