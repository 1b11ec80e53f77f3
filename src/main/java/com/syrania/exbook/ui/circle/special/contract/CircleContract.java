package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface CircleContract {
    /**
     * Requests a screen makes. Board and user lists are paged by page and pageSize.
     */
    interface Callback {
        void loadBoardList(int boardId, int page, int pageSize);

        void loadUserList(int userId, int page, int pageSize);
    }

    interface Presenter {
        /**
         * Results come back through the given callback, not as return values.
         */
        void fetchList(int typeId, int page, int pageSize, HttpCallback callback);

        /**
         * The user id is a String here, unlike loadUserList's int.
         */
        void fetchUser(String userId, HttpCallback callback);
    }

    interface View2 extends LoadingView2 {
        void showList(BaseListBean baseListBean);

        void showResult(BaseBean bean);
    }
}
