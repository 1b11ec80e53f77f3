/*
 * Binds BookDeliveryFragment's four view fields and the back-button click. The constructor finds
 * each view it needs, failing with the field's name if one is missing or has the wrong type. It
 * keeps the back view and sends its clicks to onViewClicked through a DebouncingOnClickListener.
 * unbind sets the fields to null, removes that click listener and drops the target, so a second
 * unbind throws. The fragment calls unbind from onDestroyView, after which the fields must not be
 * used.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class BookDeliveryFragment_ViewBinding<T extends BookDeliveryFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the back button view so unbind can remove its click listener later.
     */
    private View view2131755195;

    @UiThread
    public BookDeliveryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding. The message names both, so a
        // missing view is reported for either use.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        view2131755195 = view;
        // The debouncing listener swallows quick repeat taps, so pop is not called twice for one
        // burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rvList = null;

        // The listener is removed before the reference is dropped, so the view no longer holds a
        // link back to the fragment.
        view2131755195.setOnClickListener(null);
        view2131755195 = null;

        this.target = null;
    }
}
