package com.syrania.exbook.ui.circle.special.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface UserListContract {
    /**
     * Type ids for the first and second lists.
     */
    int TYPE_FIRST = 203;
    int TYPE_SECOND = 204;

    /**
     * The load methods take no page or size. The matching fetch methods add pageSize.
     */
    interface Callback {
        void loadFirstList(int userId);

        void loadSecondList(int userId);

        void loadBoard(int boardId);
    }

    interface Presenter {
        void fetchFirstList(HttpCallback<BaseListBean> httpCallback, int userId, int pageSize);

        void fetchSecondList(HttpCallback<BaseListBean> httpCallback, int userId, int pageSize);

        void fetchBoard(HttpCallback<BaseBean> httpCallback, int boardId);
    }

    /**
     * Each list result and the board result arrive through a separate method.
     */
    interface View2 extends LoadingView2 {

        void showFirstList(BaseListBean bean);

        void showSecondList(BaseListBean bean);

        void showBoard(BaseBean bean);
    }
}
