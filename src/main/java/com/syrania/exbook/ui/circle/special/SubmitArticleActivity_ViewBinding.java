/*
 * Binds the RecyclerView with id rv_list inside the given source view to the activity's rvList
 * field, and clears it in unbind; the target reference is nulled after the first unbind, so a
 * second call throws.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class SubmitArticleActivity_ViewBinding<T extends SubmitArticleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SubmitArticleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming rvList in the message, if rv_list is missing or is
        // not a RecyclerView.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;

        this.target = null;
    }
}
