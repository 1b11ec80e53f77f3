/*
 * Binds UserPhotoFragment's views. The constructor looks up each required view by id in the given
 * root, casts it into the matching target field and routes back-button clicks to onViewClicked.
 * unbind reverses this by nulling those fields and removing the click listener, and it may be
 * called only once.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class UserPhotoFragment_ViewBinding<T extends UserPhotoFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the target field is cleared.
     */
    private View backButtonView;

    @UiThread
    public UserPhotoFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        View backBtnImageView = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(backBtnImageView, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        backButtonView = backBtnImageView;
        // DebouncingOnClickListener ignores a click that arrives too soon after the previous one.
        backBtnImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target marks a binding that is already unbound, so a second call fails here
        // instead of touching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rlyTitleTopBar = null;
        target.rvList = null;
        target.tvHint = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
        this.target = null;
    }
}
