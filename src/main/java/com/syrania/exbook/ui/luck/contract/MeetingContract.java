/*
 * Declares the roles of a meeting screen: a presenter that creates a meeting or loads candidate
 * users by budget and page, a model that does each request, and a view that receives each result.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface MeetingContract {
    interface MeetingPresenter {
        void createMeeting(int budget);

        void loadMeetingUsers(int budget, int page, boolean showPro);
    }

    interface MeetingModel {
        /**
         * Here budget is a String, while the presenter passes it as an int. createMeeting in the
         * model takes the other party's id, not a budget.
         */
        void fetchMeetingUsers(String budget, HttpCallback<BaseListBean> httpCallback);

        void createMeeting(int id, HttpCallback httpCallback);
    }

    interface MeetingView extends LoadingView2 {
        void showMeetingCreated(BaseBean baseBean);

        void showMeetingUsers(BaseListBean baseListBean);
    }
}
