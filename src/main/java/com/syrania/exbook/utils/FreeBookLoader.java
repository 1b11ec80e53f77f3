/*
 * Fetches one page of up to 500 free books with a POST request and, for each book returned, turns
 * its numeric id into an encoded code and renders a QR poster for it. loadFreeBooks builds the
 * JSON body and hands the request to RequestManager together with bookListCallback. onSucceed does
 * all of the poster work on the returned list, and onFailed does nothing.
 */
package com.syrania.exbook.utils;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeBookLoader {

    public BaseActivity activity;

    public FreeBookLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public void loadFreeBooks() {

        BeanListRequest request = new BeanListRequest(
                "https://app.shelfshare.example/stp/book/personal/free_book", RequestMethod.POST, BookInfo.class);
        JSONObject params = new JSONObject();
        try {
            // Page 1 with size 500 fetches only the first 500 matching books, so any beyond that
            // never get a poster.
            params.put("pageNo", 1);
            params.put("pageSize", 500);
            params.put("type", 0);
            params.put("ownerOrBorrowUser", 2573);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(params);

        RequestManager.getInstance().request(activity, 0, request, bookListCallback, true, false);
    }

    HttpCallback<BaseListBean> bookListCallback = new HttpCallback<BaseListBean>() {

        @Override
        public void onSucceed(int what, Response<BaseListBean> response) {
            List books = response.get().getObj();
            QrPosterGenerator poster = new QrPosterGenerator(activity);
            BookCodeConverter converter = new BookCodeConverter("readshare.example", 8, "abcdefghijklmnopqrstuvwxyz1234567890");
            for (BookInfo book : (List<BookInfo>) books) {
                // The id must be a decimal integer string: "255" becomes "ff" before encoding. A
                // non-numeric id throws NumberFormatException, and the remaining books are
                // skipped.
                String qrId = Integer.toHexString(Integer.parseInt(book.getId()));
                String content = converter.encodeHex(qrId);
                poster.generatePoster(book.getTitle(), content);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseListBean> response) {

        }
    };
}
