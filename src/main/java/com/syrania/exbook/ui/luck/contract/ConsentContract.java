/*
 * Declares the view and presenter for accepting or refusing a consent by id, with one view
 * callback for each outcome. The model interface declares no operations.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;

public interface ConsentContract {
    interface ConsentView extends LoadingView2 {
      void showAccepted(BaseBean baseBean);

      void showRefused(BaseBean baseBean);
    }

    interface ConsentModel {

    }

    interface ConsentPresenter {
      void acceptConsent(int id);

      void refuseConsent(int id);
    }
}
