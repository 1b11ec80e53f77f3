/*
 * Splits user display into a view with one callback for the loaded user and one for the follow
 * result, a presenter that loads or follows by numeric id, and a model that does each as a request
 * reporting to an HttpCallback of BaseBean.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

/**
 * 展示用户信息的 mv-p 缺省类功能包括 : 查看用户信息, 好友申请
 */
public interface UserContract {
    interface UserView extends LoadingView2 {
        /**
         * api 调用成功返回结果
         *
         * @params baseBean 响应结果的封装类
         */
        void showUser(BaseBean baseBean);

        void showFollowResult(BaseBean baseBean);
    }

    interface UserPresenter {
        void loadUser(int id);

        void followUser(int id);
    }

    interface UserModel {
        void fetchUser(int id, HttpCallback<BaseBean> baseBeanHttpCallback);

        void followUser(int id, HttpCallback<BaseBean> baseBeanHttpCallback);
    }
}
