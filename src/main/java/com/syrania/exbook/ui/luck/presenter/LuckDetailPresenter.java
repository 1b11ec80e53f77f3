/*
 * Loads one user's details and lets the current user follow that user, routing both results
 * through the shared callback by request code. loadUser asks the user model, while followUser
 * opens a dialog and sends through a fresh meeting model. The DETAIL_CODE branch shows the user or
 * an error. The LIST_CODE branch closes the dialog and reports the follow result.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.MeetingContract.MeetingModel;
import com.syrania.exbook.ui.luck.contract.UserContract.UserModel;
import com.syrania.exbook.ui.luck.contract.UserContract.UserPresenter;
import com.syrania.exbook.ui.luck.contract.UserContract.UserView;
import com.syrania.exbook.ui.luck.request.MeetingModelImpl;
import com.syrania.exbook.ui.luck.request.UserModelImpl;
import com.yolanda.nohttp.rest.Response;

public class LuckDetailPresenter implements HttpCallback, UserPresenter {

    /**
     * These are matched against the what value in the callbacks and must equal the codes the
     * models use when they start their requests; otherwise replies fall through the switch
     * unhandled.
     */
    public static final int LIST_CODE = 1;
    public static final int DETAIL_CODE = 21;

    UserModel model;
    UserView view;

    public LuckDetailPresenter(UserView view) {
        this.view = view;
        model = new UserModelImpl();
    }

    @Override
    public void loadUser(int id) {
        // No loading indicator is shown here, unlike in followUser.
        model.fetchUser(id,this);
    }

    @Override
    public void followUser(int id) {
        view.showProgressDialog("加载中");
        // A new meeting model is made for each follow call and is not kept in a field; it reports
        // back to this presenter.
        MeetingModel meetingModel = new MeetingModelImpl();
        meetingModel.createMeeting(id,this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case DETAIL_CODE:
                view.showUser((BaseBean) response.get());
                break;
            case LIST_CODE:
                view.dismissProgressDialog();
                view.showFollowResult((BaseBean)response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case DETAIL_CODE:
                view.showError();
                break;
            case LIST_CODE:
                view.dismissProgressDialog();
                break;
        }
    }


}
