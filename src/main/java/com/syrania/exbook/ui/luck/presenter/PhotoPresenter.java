/*
 * Saves a photo value on the user record through the user request model under the key photo and
 * passes the server's BaseBean reply to the view. A failure only closes a progress dialog;
 * sendMessage itself opens none.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.ChatContract.ChatModel;
import com.syrania.exbook.ui.luck.contract.ChatContract.ChatPresenter;
import com.syrania.exbook.ui.luck.contract.ChatContract.ChatView;
import com.syrania.exbook.ui.luck.request.UserRequest;
import com.yolanda.nohttp.rest.Response;

public class PhotoPresenter implements HttpCallback<BaseBean>, ChatPresenter {

    ChatView view;
    ChatModel model;

    public PhotoPresenter(ChatView view) {
        this.view = view;
        // UserRequest sends this as a PUT user update under request code 234.
        model = new UserRequest();
    }

    @Override
    public void sendMessage(String value) {
        model.sendMessageTo("photo", value,this);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        view.showMessageSent(response.get());
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {
        view.dismissProgressDialog();
    }
}
