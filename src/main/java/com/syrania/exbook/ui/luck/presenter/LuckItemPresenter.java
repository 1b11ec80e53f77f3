/*
 * Loads one dating-info record and sends consent to an invitation, both through the same model.
 * Replies are told apart by request code: code 0 goes to showInfo and code 1 to showConsentResult.
 * loadInfo pairs with the loading state and consentInvitation with a progress dialog, and each
 * callback branch deals only with its own indicator.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.DatingInfoContract;
import com.syrania.exbook.ui.luck.contract.DatingInfoContract.DatingInfoPresenter;
import com.syrania.exbook.ui.luck.request.DatingInfoModelImpl;
import com.yolanda.nohttp.rest.Response;

public class LuckItemPresenter implements HttpCallback, DatingInfoPresenter{

    DatingInfoContract.DatingInfoView view;
    DatingInfoContract.DatingInfoModel model;

    public LuckItemPresenter(DatingInfoContract.DatingInfoView view) {
        this.view = view;
        model = new DatingInfoModelImpl();
    }

    @Override
    public void loadInfo(int id) {
        view.showLoading();
        model.fetchInfo(id,this);
    }

    @Override
    public void consentInvitation(int id) {
        view.showProgressDialog("操作中");
        model.sendConsent(id,this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                // After the loading state started in loadInfo, showEmpty is called and then the
                // data is shown, in that order.
                view.showEmpty();
                view.showInfo((BaseBean) response.get());
                break;
            case 1:
                view.dismissProgressDialog();
                view.showConsentResult((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 0:
                view.showError();
                break;
            case 1:
                // A failed consent only closes the dialog; no error is shown.
                view.dismissProgressDialog();
                break;
        }
    }



}
