/*
 * Binds rvList and swipeLayout of a MyListActivity to views found in the given source view, and
 * clears them on unbind. Both views are required, so a layout missing either id fails inside the
 * constructor.
 */
package com.syrania.exbook.ui.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class MyListActivity_ViewBinding<T extends MyListActivity> implements
        Unbinder {
    protected T target;

    @android.support.annotation.UiThread
    public MyListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'",
                RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @android.support.annotation.CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        target.swipeLayout = null;

        this.target = null;
    }
}
