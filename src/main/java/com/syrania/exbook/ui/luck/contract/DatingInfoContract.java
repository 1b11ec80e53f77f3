/*
 * Declares the roles of a dating-detail screen. The presenter loads the detail or consents to an
 * invitation by numeric id, the model does each through an HttpCallback, and the view gets one
 * callback for each result.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface DatingInfoContract {
    interface DatingInfoView extends LoadingView2 {
      void showInfo(BaseBean baseBean);

      void showConsentResult(BaseBean baseBean);
    }

    interface DatingInfoModel {
      void fetchInfo(int id, HttpCallback httpCallback);

      void sendConsent(int id, HttpCallback httpCallback);
    }

    interface DatingInfoPresenter {
      void loadInfo(int id);

      void consentInvitation(int id);
    }
}
