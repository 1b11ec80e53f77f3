/*
 * Wires Find2Fragment's header views: the constructor looks up the recommended-user container and
 * list in the given source view and routes debounced clicks on the more link to onViewClicked.
 * unbind clears those fields and the listener.
 */
package com.syrania.exbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class Find2Fragment_ViewBinding<T extends Find2Fragment> implements Unbinder {
    protected T target;

    private View moreView;

    @UiThread
    public Find2Fragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.llyVipUser = Utils.findRequiredViewAsType(source, R.id.lly_vip_user, "field 'llyVipUser'", LinearLayout.class);
        target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
        // If a view with one of these ids is absent, the lookup fails with an error naming the
        // quoted field or method.
        moreView = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.llyVipUser = null;
        target.rvUser = null;

        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
