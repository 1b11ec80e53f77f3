/*
 * Lists photos, optionally for one owner, and deletes a photo, with this presenter as the callback
 * for both. loadList goes through the list model, whose reply is handled as code 25. refreshList
 * deletes through a new photo model, and its reply is handled as code 26. A successful delete only
 * reports the action result; the list is not reloaded here.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.LuckListContract.LuckListModel;
import com.syrania.exbook.ui.luck.contract.LuckListContract.LuckListView;
import com.syrania.exbook.ui.luck.contract.LuckListContract.LuckListPresenter;
import com.syrania.exbook.ui.luck.contract.PhotoContract.PhotoModel;
import com.syrania.exbook.ui.luck.request.PhotoListRequest;
import com.syrania.exbook.ui.luck.request.PhotoModelImpl;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerLuckPresenter implements HttpCallback, LuckListPresenter {

    LuckListView view;
    LuckListModel model;

    public OwnerLuckPresenter(LuckListView view) {
        this.view = view;
        // PhotoListRequest starts its request with code 25, which matches the case in the
        // callbacks.
        model = new PhotoListRequest();
    }

    @Override
    public void loadList(int pageNo, int pageSize, int ownerId) {
        view.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // An ownerId of 0 leaves the key out of the body; ownerId 12 for page 1 of 10 gives
            // {"ownerId":12,"pageNo":1,"pageSize":10}.
            if (ownerId != 0) {
                jsonObject.put("ownerId", ownerId);
            }
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.loadMembers(jsonObject.toString(),this);
    }

    @Override
    public void refreshList(int id) {
        view.showProgressDialog("删除中");
        // A fresh photo model is made for each delete, and its reply is expected under code 26,
        // where the dialog opened above is closed.
        PhotoModel photoModel = new PhotoModelImpl();
        photoModel.deletePhoto(this,id);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 25:
                view.showEmpty();
                view.showList((BaseListBean) response.get());
                break;
            case 26:
                view.dismissProgressDialog();
                view.showActionResult((BaseBean) response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 25:
                view.showError();
                break;
            case 26:
                view.dismissProgressDialog();
                break;
        }
    }
}
