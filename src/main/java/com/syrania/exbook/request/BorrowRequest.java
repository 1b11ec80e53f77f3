/*
 * Fetches one page of the books a given user has borrowed, as BookInfo items, by appending the
 * user id to the borrow endpoint. The request code given to the constructor is sent with every
 * call, so one instance always uses one code.
 */
package com.syrania.exbook.request;

import android.app.Activity;

import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;

public class BorrowRequest{
    Activity activity;
    HttpCallback callback;
    int type;
    public BorrowRequest(Activity activity,HttpCallback callback,int type){
        this.callback = callback;
        this.activity = activity;
        this.type = type;
    }
    public void fetchBorrowInfo(String userid, int page, int maxSize) {
        BeanListRequest request = new BeanListRequest("https://app.shelfswap.example/stp/book/personal/borrow/" + userid, BookInfo.class, page, maxSize);
        RequestManager.getInstance().request(activity, type, request, callback, true, false);
    }

}
