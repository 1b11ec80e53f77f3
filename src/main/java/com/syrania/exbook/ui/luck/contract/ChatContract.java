/*
 * Declares the roles of a chat screen: a view told the result after a message is sent, a model
 * that sends text either to a string id or, with an invitation type, to a numeric user id, and a
 * presenter that takes only the message text.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface ChatContract {
    interface ChatView extends LoadingView2 {
      void showMessageSent(BaseBean baseBean);
    }

    interface ChatModel {
      void sendMessageTo(String id, String msg, HttpCallback<BaseBean> baseBeanHttpCallback);

      void sendMessageWithType(int invitationType, String msg, int toUserId, HttpCallback<BaseBean> baseBeanHttpCallback);
    }

    interface ChatPresenter {
      void sendMessage(String msg);
    }
}
