/*
 * Attaches MyBookShelfActivity's drifting tab text and indicator view to its fields, and sends
 * clicks on both to its onClick through debouncing listeners. unbind reverses this once, clearing
 * the fields, the listeners and the target.
 */
package com.syrania.exbook.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class MyBookShelfActivity_ViewBinding<T extends MyBookShelfActivity> implements Unbinder {
    protected T target;
    /**
     * The bound views are kept here so unbind can remove their click listeners.
     */
    private View driftTabView;
    private View driftView;

    @UiThread
    public MyBookShelfActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent from source, using the field and method
        // names in its message.
        view = Utils.findRequiredView(source, R.id.tv_drift, "field 'tvDrift' and method 'onClick'");
        target.tvDrift = Utils.castView(view, R.id.tv_drift, "field 'tvDrift'", TextView.class);
        driftTabView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so fast taps
        // reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_drift, "field 'vDrift' and method 'onClick'");
        target.vDrift = view;
        driftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvDrift = null;
        target.vDrift = null;

        driftTabView.setOnClickListener(null);
        driftTabView = null;
        driftView.setOnClickListener(null);
        driftView = null;

        this.target = null;
    }
}
