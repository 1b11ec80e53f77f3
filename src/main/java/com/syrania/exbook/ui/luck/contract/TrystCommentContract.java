/*
 * Declares the roles for posting a comment on a tryst. The presenter takes a target id and
 * content, and the model receives a single comment string with an HttpCallback.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface TrystCommentContract {
    interface TrystCommentView extends LoadingView2 {
      void showCommentPosted(BaseBean baseBean);
    }

    interface TrystCommentModel {
      void postComment(String comment, HttpCallback httpCallback);
    }

    interface TrystCommentPresenter {
      void postComment(int toId, String content);
    }
}
