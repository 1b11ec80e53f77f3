/*
 * Pages through two invitation lists and marks an invitation finished, sharing one model and one
 * callback. Replies are told apart by code: code 0 goes to showInvitations and code 2 to
 * showFinished, each after showEmpty. Code 1 is the finish action, which closes its progress
 * dialog and reports a BaseBean. A failure of either list shows an error, while a failed finish
 * only closes the dialog.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.MyTrystContract.MyTrystModel;
import com.syrania.exbook.ui.luck.contract.MyTrystContract.MyTrystPresenter;
import com.syrania.exbook.ui.luck.contract.MyTrystContract.MyTrystView;
import com.syrania.exbook.ui.luck.request.MyTrystModelImpl;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckRecordPresenter implements HttpCallback, MyTrystPresenter {

    MyTrystView view;
    MyTrystModel model;

    public LuckRecordPresenter(MyTrystView view) {
        this.view = view;
        model = new MyTrystModelImpl();
    }

    @Override
    public void loadInvitations(int pageNo, int pageSize) {
        view.showLoading();
        // loadInvitations and loadFinished differ only in the model method they call; their
        // replies are split by request code in the callbacks.
        model.fetchInvitations(pageNo,pageSize,this);
    }

    @Override
    public void loadFinished(int pageNo, int pageSize) {
        view.showLoading();
        model.fetchFinished(pageNo,pageSize,this);
    }

    @Override
    public void finishInvitation(int id) {
        view.showProgressDialog("操作中...");
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only the id, for example {"id":5}.
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.finishInvitation(jsonObject.toString(),this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                view.showEmpty();
                view.showInvitations((BaseListBean)response.get());
                break;
            case 1:
                view.dismissProgressDialog();
                view.showFinishResult((BaseBean) response.get());
                break;
            case 2:
                view.showEmpty();
                view.showFinished((BaseListBean)response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 2:
            case 0:
                view.showError();
                break;
            case 1:
                view.dismissProgressDialog();
                break;
        }
    }
}
