/*
 * Builds invitation JSON bodies and sends them through the invitation model, showing a progress
 * dialog until a reply arrives. updateInvitation includes the invitation id and forwards to the
 * model's createInvitation. createInvitation adds the inviteFrom field and forwards to the model's
 * updateInvitation together with the whose value. Success codes 0 and 1 take the same path: the
 * dialog is closed and the BaseBean goes to showInvitation. A failure with any code only closes
 * the dialog, so the view gets no error signal.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.InvitationContract.InvitationModel;
import com.syrania.exbook.ui.luck.contract.InvitationContract.InvitationPresenter;
import com.syrania.exbook.ui.luck.contract.InvitationContract.InvitationView;
import com.syrania.exbook.ui.luck.request.InvitationModelImpl;
import com.syrania.exbook.utils.TestLogger;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePresenter implements HttpCallback, InvitationPresenter {

    InvitationView view;
    InvitationModel model;

    public InvitePresenter(InvitationView view) {
        this.view = view;
        model = new InvitationModelImpl();
    }

    @Override
    public void updateInvitation(int id, int userId, String date, String location, String reason,String bookId,String isbn) {
        // The dialog opens before the body is built, so it is shown even when building the body
        // fails.
        view.showProgressDialog("发送中");
        JSONObject jsonObject = new JSONObject();
        try {
            // The target user goes under inviteTo and the reason under topic. bookId and isbn are
            // passed as given, and a null string makes put remove that key instead of storing it.
            jsonObject.put("id",id);
            jsonObject.put("inviteTo", userId);
            jsonObject.put("inviteTime", date);
            jsonObject.put("location", location);
            jsonObject.put("topic", reason);
            jsonObject.put("bookId",bookId);
            jsonObject.put("isbn",isbn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug("json:" + jsonObject.toString());
        model.createInvitation(jsonObject.toString(),this);
    }

    @Override
    public void createInvitation(int whose, int userId, int from, String date, String location, String reason,String bookId,String isbn) {
        // Unlike updateInvitation, no id goes into the body; the whose argument travels outside
        // the body, as a separate argument to the model call.
        view.showProgressDialog("修改中");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inviteTime",date);
            jsonObject.put("inviteTo", userId);
            jsonObject.put("inviteFrom",from);
            jsonObject.put("location", location);
            jsonObject.put("topic", reason);
            jsonObject.put("bookId",bookId);
            jsonObject.put("isbn", isbn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLogger.debug("json:" + jsonObject.toString());
        model.updateInvitation(whose,jsonObject.toString(),this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Only codes 0 and 1 are handled; a success under any other code leaves the progress
        // dialog showing.
        switch (what) {
            case 0:
            case 1:
                view.dismissProgressDialog();
                view.showInvitation((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        view.dismissProgressDialog();
    }
}
