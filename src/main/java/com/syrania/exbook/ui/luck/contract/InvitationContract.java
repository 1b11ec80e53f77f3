/*
 * Declares the roles for creating and editing an invitation. The presenter takes the separate form
 * values, and the model takes a single request body string with an HttpCallback.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface InvitationContract {
    interface InvitationView extends LoadingView2 {
        void showInvitation(BaseBean baseBean);
    }

    interface InvitationModel {
        /**
         * body is sent as given. The presenter's create method takes budget and gender, while its
         * update method takes neither.
         */
        void createInvitation(String body, HttpCallback httpCallback);

        void updateInvitation(int id, String body, HttpCallback httpCallback);
    }

    interface InvitationPresenter {
        void createInvitation(int budget, int type, int gender, String date, String content, String wechat, String qq,
                                     String phone);

        void updateInvitation(int id, int type, String date, String content, String wechat, String qq, String phone);
    }
}
