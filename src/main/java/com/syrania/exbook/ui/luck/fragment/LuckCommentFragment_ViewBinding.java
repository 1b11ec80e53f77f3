/*
 * Connects LuckCommentFragment's annotated view fields to views found in the given layout and
 * sends clicks on the back image to onViewClicked. unbind reverses all of it. Each required lookup
 * fails with an exception naming the field when the id is absent from the layout.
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

public class LuckCommentFragment_ViewBinding<T extends LuckCommentFragment> implements Unbinder {
    protected T target;
    /**
     * Kept separately so unbind can remove the click listener after the target's field has been
     * cleared.
     */
    private View titleBarBackIvView;

    @UiThread
    public LuckCommentFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        titleBarBackIvView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rlyTitleTopBar = null;
        target.rvList = null;

        titleBarBackIvView.setOnClickListener(null);
        titleBarBackIvView = null;

        // Clearing target marks the binding as released.
        this.target = null;
    }
}
