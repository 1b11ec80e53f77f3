/*
 * Binds psTab and vpCircle of a MyFollowActivity and attaches a debounced click listener to the
 * title bar's back icon that calls onViewClicked. The back view is kept in backView so unbind can
 * detach that listener; unbind then nulls both fields and the target.
 */
package com.syrania.exbook.ui.circle;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class MyFollowActivity_ViewBinding<T extends MyFollowActivity> implements
        Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the click listener installed in the constructor.
     */
    private View backView;

    @android.support.annotation.UiThread
    public MyFollowActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.psTab = Utils.findRequiredViewAsType(source, R.id.ps_tab,
                "field 'psTab'", FixedIndicatorView.class);
        target.vpCircle = Utils.findRequiredViewAsType(source, R.id.vp_circle, "field 'vpCircle'", ViewPager.class);

        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv,
                "method 'onViewClicked'");
        backView = view;
        // Butter Knife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @android.support.annotation.CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.psTab = null;
        target.vpCircle = null;


        backView.setOnClickListener(null);
        this.backView = null;
        this.target = null;
    }
}
