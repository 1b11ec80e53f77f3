/*
 * Lists and deletes comments for one owner through one model, with this presenter as the callback.
 * The constructor turns the user id into the owner string the model takes. Load results under code
 * 0 reach showComments as a BaseListBean, and delete results under code 1 reach showRemoved.
 */
package com.syrania.exbook.ui.luck.presenter;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.callback.HttpCallback;
import com.syrania.exbook.ui.luck.contract.CommentContract.CommentModel;
import com.syrania.exbook.ui.luck.contract.CommentContract.CommentPresenter;
import com.syrania.exbook.ui.luck.contract.CommentContract.CommentView;
import com.syrania.exbook.ui.luck.request.CommentModelImpl;
import com.yolanda.nohttp.rest.Response;

public class LuckListPresenter implements HttpCallback, CommentPresenter {

    CommentView view;
    CommentModel model;
    String owner;

    public LuckListPresenter(int user, CommentView view) {
        this.view = view;
        model = new CommentModelImpl();
        // 0 becomes "my" and any other id becomes its decimal text; for example, new
        // LuckListPresenter(7, view) loads with owner "7".
        if (user == 0)
            owner = "my";
        else
            owner = user + "";
    }

    @Override
    public void loadComments(int pageNo, int pageSize) {
        view.showLoading();
        model.fetchComments(owner,pageNo,pageSize,this);
    }

    @Override
    public void removeComment(int id) {
        // No indicator is shown for a delete, and onFailed has no branch for code 1, so a failed
        // delete passes without any sign on the view.
        model.deleteComment(id,this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                view.showEmpty();
                view.showComments((BaseListBean)response.get());
                break;
            case 1:
                view.showRemoved((BaseBean)response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 0:
                view.showError();
                break;

        }
    }
}
