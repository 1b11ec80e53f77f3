/*
 * Finds nearby users who match the saved filter and creates a meeting with one of them.
 * loadMeetingUsers reads the stored location and the filter settings, builds a JSON query and
 * sends it with this presenter as the typed callback for BaseListBean results. createMeeting uses
 * a separate anonymous callback, so its BaseBean reply never reaches the list handlers. The
 * Context passed in is kept for the presenter's whole life so that it can read those stores.
 */
package com.syrania.exbook.ui.luck.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.LocationBean;
import com.syrania.exbook.bean.LuckSettingBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.MeetingContract.MeetingModel;
import com.syrania.exbook.ui.luck.contract.MeetingContract.MeetingPresenter;
import com.syrania.exbook.ui.luck.contract.MeetingContract.MeetingView;
import com.syrania.exbook.ui.luck.request.MeetingModelImpl;
import com.syrania.exbook.utils.LocationStore;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.google.gson.Gson;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyLuckPresenter implements HttpCallback<BaseListBean>, MeetingPresenter {

    MeetingView view;
    MeetingModel model;
    Context context;

    public NearbyLuckPresenter(MeetingView view,Context context) {
        this.view = view;
        model = new MeetingModelImpl();
        this.context = context;
    }

    @Override
    public void loadMeetingUsers(int pageNo, int pageSize,boolean progress) {
        // With progress false, the view's state is left as it is while the request runs.
        if (progress) {
            view.showLoading();
        }
        LocationBean locationBean = LocationStore.getUserLocation(context);
        // Without a stored location nothing is sent and no callback runs, so a loading state shown
        // above is never cleared.
        if (locationBean != null) {
            // Settings are kept as a JSON string under the key luck_setting; the empty default
            // means no filter has been saved.
            String setting = (String) SharedPrefs.getValue(context,"luck_setting","");
            LuckSettingBean luckSettingBean;
            if (TextUtils.isEmpty(setting)) {
                // Defaults used when nothing is stored. The arguments are positional, so their
                // order must match LuckSettingBean's constructor.
                luckSettingBean = new LuckSettingBean(100000,0,60,0,20);
            } else {
                Gson gson = new Gson();
                // A malformed stored string makes fromJson throw, and nothing here catches it.
                luckSettingBean = gson.fromJson(setting, LuckSettingBean.class);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pageNo", pageNo);
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("lat",locationBean.getLat());
                jsonObject.put("lng", locationBean.getLng());
                // The stored radius is multiplied by 1000, so a saved value of 5 is sent as 5000.
                jsonObject.put("radius", luckSettingBean.getRadius() * 1000);
                jsonObject.put("minAge",luckSettingBean.getMinAge());
                jsonObject.put("maxAge",luckSettingBean.getMaxAge());
                jsonObject.put("minBook",luckSettingBean.getMinBook());
                jsonObject.put("maxBook",luckSettingBean.getMaxBook());
                jsonObject.put("sex",luckSettingBean.getSex());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TestLogger.debug(jsonObject.toString());
            model.fetchMeetingUsers(jsonObject.toString(),this);
        }
    }

    @Override
    public void createMeeting(int userId) {
        view.showLoading();
        model.createMeeting(userId, new HttpCallback() {
            @Override
            public void onSucceed(int what, Response response) {
                // Both outcomes end the loading state started above with showEmpty; only success
                // reports the created meeting.
                view.showEmpty();
                view.showMeetingCreated((BaseBean)response.get());
            }

            @Override
            public void onFailed(int what, Response response) {
                view.showEmpty();
            }
        });
    }

    @Override
    public void onSucceed(int what, Response<BaseListBean> response) {
        // Only list replies arrive at this callback, so the what value is not checked.
        view.showEmpty();
        view.showMeetingUsers(response.get());
    }

    @Override
    public void onFailed(int what, Response<BaseListBean> response) {
        view.showError();
    }
}
