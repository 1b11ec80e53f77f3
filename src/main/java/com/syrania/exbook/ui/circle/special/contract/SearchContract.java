package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

/**
 * @Constract :搜索
 */
public interface SearchContract {

    interface Callback {
        /**
         * pageSize comes first here, before typeId and words.
         */
        void search(int pageSize, int typeId, String words);

        void loadDetail(String userId);
    }

    interface Presenter {
        /**
         * Same argument order as search, with the callback added last.
         */
        void fetchSearchResult(int pageSize, int typeId, String words, HttpCallback<BaseListBean> httpCallback);

        void fetchDetail(String boardId, HttpCallback<BaseBean> httpCallback);
    }

    interface View2 extends LoadingView2 {
        void showDetail(BaseBean baseBean);

        void showSearchResult(BaseListBean baseListBean);
    }
}
