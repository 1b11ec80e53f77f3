/*
 * Sends paged requests for four message lists, each to its own endpoint with its own request code.
 * Each public method only picks the endpoint and code. sendRequest builds a BeanListRequest of
 * BorrowMsg items and hands it to RequestManager, using the activity and callback fixed in the
 * constructor.
 */
package com.syrania.exbook.request;

import com.syrania.exbook.bean.BorrowMsgBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;

public class BorrowMsgRequest {
    public static final int EXCHANGE_TYPE = 253;
    public static final int CANCEL_TYPE = 254;
    public static final int WAITING_TYPE = 255;
    public static final int REJECT_TYPE = 256;
    public static final int RECALL_TYPE = 257;

    BaseActivity activity;
    HttpCallback callback;

    public BorrowMsgRequest(BaseActivity activity, HttpCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Cancelled list, sent with code 254 (CANCEL_TYPE).
     */
    public void cancelExchange(int page, int maxSize) {
        String url = "https://app.shelfswap.example/stp/message/exchange/cancel";
        sendRequest(page, maxSize, CANCEL_TYPE, url);
    }

    /**
     * Exchange list, sent with code 253 (EXCHANGE_TYPE).
     */
    public void exchange(int page, int maxSize) {
        String url = "https://app.shelfswap.example/stp/message/exchange";
        sendRequest(page, maxSize, EXCHANGE_TYPE,url);
    }

    /**
     * Recalled list, sent with code 257 (RECALL_TYPE).
     */
    public void recallExchange(int page, int maxSize) {
        String url = "https://app.shelfswap.example/stp/message/exchange/recall";
        sendRequest(page, maxSize, RECALL_TYPE,url);
    }

    /**
     * Waiting list, sent with code 255 (WAITING_TYPE).
     */
    public void waitExchange(int page, int maxSize) {
        String url = "https://app.shelfswap.example/stp/message/exchange/waiting";
        sendRequest(page, maxSize, WAITING_TYPE,url);
    }

    private void sendRequest(int page, int maxSize, int type, String url) {
        BeanListRequest request = new BeanListRequest(url,BorrowMsgBean.BorrowMsg.class, page,maxSize);
        // type is passed as the request code, and page and maxSize pass through unchanged.
        RequestManager.getInstance().request(activity, type, request, callback, true, false);
    }
}
