/*
 * Sends the comment requests for trystrs through the shared RequestManager. It fetches a page of
 * comments for a target and deletes one comment by id, and each call passes its own request code.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.LuckCommentBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.CommentContract;
import com.yolanda.nohttp.RequestMethod;

public class CommentModelImpl implements CommentContract.CommentModel {
    @Override
    public void fetchComments(String targetId, int page, int pageSize, HttpCallback httpCallback) {
        // The list request carries page and pageSize and names LuckCommentBean as its item class.
        // The target id is appended to the path as is, so it must already form a valid path
        // segment.
        BeanListRequest listRequest = new BeanListRequest("https://api.sample.example/stp/tryst/comment/" + targetId,
                LuckCommentBean.class, page, pageSize);
        // The fetch sends request code 0 and the delete sends 1, so the two calls carry distinct
        // codes.
        RequestManager.getInstance()
                .request(null, 0, listRequest, httpCallback, true, false);
    }

    @Override
    public void deleteComment(int id, HttpCallback httpCallback) {
        // The request uses the DELETE method and sets no body. The comment id travels only in the
        // path.
        BeanRequest<String> request =
                new BeanRequest<String>("https://api.sample.example/stp/tryst/comment/" + id, RequestMethod.DELETE, null);
        RequestManager.getInstance()
                .request(null, 1, request, httpCallback, true, false);
    }
}
