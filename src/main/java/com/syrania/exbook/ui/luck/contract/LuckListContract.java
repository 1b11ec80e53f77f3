/*
 * Declares the roles of a member list. The presenter refreshes or pages the list by an int budget,
 * the model loads members by a string id, and the view gets the list or the result of an action.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface LuckListContract {
  interface LuckListView extends LoadingView2 {
      void showActionResult(BaseBean baseBean);

      void showList(BaseListBean baseListBean);
    }

  interface LuckListModel {
      void loadMembers(String id, HttpCallback userListHttpCallback);
    }

  interface LuckListPresenter {
      void refreshList(int budget);

      void loadList(int budget, int page, int pageSize);
    }
}
