/*
 * Connects UpHeadFragment's title views and head image to an inflated layout, and routes clicks on
 * the back icon and on tv_up to the fragment's single onViewClicked(View), which tells them apart
 * by id. unbind reverses this once: it nulls the fields, detaches both listeners and clears
 * target, and a second call throws.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class UpHeadFragment_ViewBinding<T extends UpHeadFragment> implements Unbinder {
    protected T target;

    private View backClickView;
    private View upClickView;

    @UiThread
    public UpHeadFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", ImageView.class);
        // The back icon has no field in the fragment, so only its listener is bound and the view
        // kept in backClickView for removal.
        view =Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
        backClickView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed on so the fragment's switch on getId can choose the
                // action.
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_up, "method 'onViewClicked'");
        upClickView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, since it is cleared as the last step.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rivHead = null;

        // Both listeners are detached so the views no longer reach the fragment after unbinding.
        backClickView.setOnClickListener(null);
        backClickView = null;
        upClickView.setOnClickListener(null);
        upClickView = null;

        this.target = null;
    }
}
