package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

/**
 * 专属版块-文章contract
 */
public interface ArticleContract {
    interface Callback {
        /**
         * No pageSize here. fetchArticles adds it.
         */
        void loadArticles(int userId, int page);

        /**
         * Board ids are Strings in this contract, while user ids are ints.
         */
        void loadBoard(String boardId);
    }

    interface Presenter {
        void fetchArticles(int userId, int page, int pageSize, HttpCallback<BaseListBean> httpCallback);

        void fetchBoard(String boardId, HttpCallback<BaseBean> httpCallback);
    }

    interface View2 extends LoadingView2 {
        void showBoard(BaseBean baseBean);

        void showArticles(BaseListBean baseListBean);
    }
}
