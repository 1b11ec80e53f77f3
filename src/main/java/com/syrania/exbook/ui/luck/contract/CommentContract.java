/*
 * Declares the roles of a comment list. The presenter loads pages and removes comments by id, the
 * model fetches and deletes through HttpCallback, and the view gets one callback for a page and
 * one for a removal.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface CommentContract {
    interface CommentView extends LoadingView2 {

        void showRemoved(BaseBean baseBean);

        void showComments(BaseListBean baseListBean);
    }

    interface CommentModel {
        /**
         * The model takes a target id that loadComments does not take. Page and pageSize pass
         * through unchanged.
         */
        void fetchComments(String targetId, int page, int pageSize, HttpCallback httpCallback);

        void deleteComment(int id, HttpCallback httpCallback);
    }

    interface CommentPresenter {
        void removeComment(int id);

        void loadComments(int page, int pageSize);
    }
}
