/*
 * Binds MyDatingChildFragment's five view fields by id when constructed and clears them again in
 * unbind. Construction fails at once when any view is missing or has another type.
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
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class MyDatingChildFragment_ViewBinding<T extends MyDatingChildFragment> implements Unbinder {
    protected T target;


    @UiThread
    public MyDatingChildFragment_ViewBinding(T target, View source) {
        this.target = target;

        // No click listeners are attached here; the fragment handles taps through its adapter
        // listeners.
        target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows that unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rvList = null;
        target.rlyTitleTopBar = null;

        this.target = null;
    }
}
