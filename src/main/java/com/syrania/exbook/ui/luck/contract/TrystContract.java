/*
 * Declares the roles of a paged meeting list. The presenter refreshes, pages and cancels
 * invitations. The model fetches pages and consents to or cancels invitations by string id. The
 * view gets the list and the result of a consent or a cancel.
 */
package com.syrania.exbook.ui.luck.contract;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.contract.LoadingView2;
import com.syrania.exbook.http.HttpCallback;

public interface TrystContract {
    interface TrystView extends LoadingView2 {
        void showConsented(BaseBean baseBean);

        void showMeetings(BaseListBean baseListBean);

        void showCancelled(BaseBean baseBean);
    }

    interface TrystModel {
        void consentInvitation(String id, HttpCallback httpCallback);

        void fetchMeetings(int page, int pageSize, HttpCallback httpCallback);

        void cancelInvitation(String id, HttpCallback httpCallback);
    }

    interface TrystPresenter {
        /**
         * Refresh takes only a page size, while loadMeetings also takes the page. Ids are int here
         * but String in the model.
         */
        void refreshMeetings(int pageSize);

        void loadMeetings(int page, int pageSize);

        void cancelInvitation(int id);
    }
}
