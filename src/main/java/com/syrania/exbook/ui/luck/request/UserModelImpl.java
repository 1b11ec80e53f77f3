/*
 * Fetches a user by numeric id through RequestManager, with UserBean as the bean class and request
 * code 21.
 */
package com.syrania.exbook.ui.luck.request;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.luck.contract.UserContract;

public class UserModelImpl implements UserContract.UserModel {
    @Override
    public void fetchUser(int id, HttpCallback<BaseBean> baseBeanHttpCallback) {
        BeanRequest<UserBean> request =
                new BeanRequest<>("https://api.sample.example/stp/user/" + id, UserBean.class);
        RequestManager.getInstance()
                .request(null, 21, request, baseBeanHttpCallback, true, false);
    }

    @Override
    public void followUser(int id, HttpCallback<BaseBean> baseBeanHttpCallback) {

    }
}
