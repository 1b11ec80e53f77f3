/*
 * Lists meetings by type and page, consents to an invitation and cancels one, all through one
 * model with this presenter as the callback. Replies are split by code: code 0 goes to
 * showMeetings after showEmpty, code 1 to showConsented, and code 2 to showCancelled after the
 * dialog opened by cancelInvitation is closed. Only failures for codes 0 and 2 are handled, so a
 * failed consent gives no sign on the view.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.TrystContract.TrystModel;
import com.syrania.exbook.ui.luck.contract.TrystContract.TrystPresenter;
import com.syrania.exbook.ui.luck.contract.TrystContract.TrystView;
import com.syrania.exbook.ui.luck.request.TrystModelImpl;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyPresenter implements HttpCallback, TrystPresenter {

    TrystView view;
    TrystModel model;

    public ReplyPresenter(TrystView view) {
        this.view = view;
        model = new TrystModelImpl();
    }

    @Override
    public void loadMeetings(int type, int pageNo) {
        // Only type 1 shows the loading state; other types load without it, yet a successful reply
        // still calls showEmpty.
        if (type == 1) {
            view.showLoading();
        }
        model.fetchMeetings(type,pageNo,this);
    }

    @Override
    public void refreshMeetings(int id) {
        // Sends a consent with the body {"id":id} and opens no dialog; the code 1 success branch
        // likewise closes none.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.consentInvitation(json.toString(),this);
    }

    @Override
    public void cancelInvitation(int id) {
        // The dialog opened here is closed only in the code 2 branches of the two callbacks.
        view.showProgressDialog("操作中");
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.cancelInvitation(json.toString(),this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                view.showEmpty();
                view.showMeetings((BaseListBean)response.get());
                break;
            case 1:
                view.showConsented((BaseBean) response.get());
                break;
            case 2:
                view.dismissProgressDialog();
                view.showCancelled((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 0:
                view.showError();
                break;
            case 2:
                view.dismissProgressDialog();
                break;

        }
    }
}
