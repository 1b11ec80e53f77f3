/*
 * Accepts or refuses a request by sending a user update through the user request model. Each
 * action has its own request code, so the shared callback can tell the replies apart. Both actions
 * open the same progress dialog. Every success closes it before the switch, and failures for the
 * two known codes close it too.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.ChatContract.ChatModel;
import com.syrania.exbook.ui.luck.contract.ConsentContract.ConsentPresenter;
import com.syrania.exbook.ui.luck.contract.ConsentContract.ConsentView;
import com.syrania.exbook.ui.luck.request.UserRequest;
import com.yolanda.nohttp.rest.Response;

public class SchoolmatePresenter implements HttpCallback, ConsentPresenter {

    /**
     * sendMessageWithType passes these codes through unchanged as the request's what value, so
     * they come back as they are in onSucceed and onFailed.
     */
    private static final int REJECT_CODE = 213;
    private static final int CLOSE_CHAT_CODE = 235;

    ConsentView view;
    ChatModel model;

    public SchoolmatePresenter(ConsentView view) {
        this.view = view;
        model = new UserRequest();
    }

    @Override
    public void acceptConsent(int id) {
        view.showProgressDialog("请稍候");
        // Accepting sends the key closeChat with the id as its value, for example {"closeChat":9}.
        model.sendMessageWithType(CLOSE_CHAT_CODE,"closeChat",id, this);
    }

    @Override
    public void refuseConsent(int id) {
        view.showProgressDialog("请稍候");
        model.sendMessageWithType(REJECT_CODE,"rejectSchoolmate",id,this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Because the dialog is closed before the switch, a success under an unknown code does not
        // leave it open.
        view.dismissProgressDialog();
        switch (what) {

            case REJECT_CODE:
                view.showRefused((BaseBean) response.get());
                break;

            case CLOSE_CHAT_CODE:
                view.showAccepted((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case REJECT_CODE:
                view.dismissProgressDialog();
                break;

            case CLOSE_CHAT_CODE:
                view.dismissProgressDialog();
                break;
        }
    }



}
