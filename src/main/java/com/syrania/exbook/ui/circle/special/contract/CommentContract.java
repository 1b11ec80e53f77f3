package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.contract.OnCompleteListener;
import com.syrania.exbook.contract.OnRetryListener;
import com.syrania.exbook.http.HttpCallback;

public interface CommentContract {
    interface Callback extends OnRetryListener {
        /**
         * The first load carries commentTypeId. refresh and loadMore pass only typeId and page.
         */
        void loadComments(int commentTypeId, int typeId, int pageSize);

        void refresh(int typeId, int page);

        void loadMore(int typeId, int page);
    }

    interface Presenter extends OnCompleteListener {
        void fetchComments(HttpCallback<BaseListBean> httpCallback, int commentTypeId, int typeId, int pageSize);

        /**
         * Later pages take no commentTypeId, only typeId, page and pageSize.
         */
        void fetchMoreComments(HttpCallback<BaseListBean> httpCallback, int typeId, int page, int pageSize);
    }

    interface View2 extends LoadingView2 {
        /**
         * The first page and later pages arrive through separate methods, so one can replace the
         * list and the other can add to it.
         */
        void showComments(BaseListBean baseListBean);

        void showMoreComments(BaseListBean baseListBean);
    }
}
