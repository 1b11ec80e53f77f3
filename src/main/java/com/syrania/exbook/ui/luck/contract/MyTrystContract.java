/*
 * Declares the roles of a list of one's own invitations. There are separate paged loads for open
 * and finished invitations and a finish action by id. The view gets one callback for each of the
 * three results.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface MyTrystContract {
  interface MyTrystView extends LoadingView2 {
      void showFinishResult(BaseBean baseBean);

      void showInvitations(BaseListBean baseListBean);

      void showFinished(BaseListBean baseListBean);
    }

  interface MyTrystModel {
      /**
       * The model takes the id as a String, while the presenter's finishInvitation takes an int.
       */
      void finishInvitation(String id, HttpCallback httpCallback);

      void fetchInvitations(int page, int pageSize, HttpCallback httpCallback);

      void fetchFinished(int page, int pageSize, HttpCallback httpCallback);
    }

  interface MyTrystPresenter {
      void finishInvitation(int id);

      void loadInvitations(int page, int pageSize);

      void loadFinished(int page, int pageSize);
    }
}
