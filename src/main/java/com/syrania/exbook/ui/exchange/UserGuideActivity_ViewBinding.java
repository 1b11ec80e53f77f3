/*
 * Connects UserGuideActivity's two title text fields and its click handler to the views under a
 * given root, then undoes that in unbind. The constructor looks up each id, stores the text views
 * on the target, and gives seven views a debouncing listener that passes the tapped view to
 * onViewClicked, which tells them apart by id. Each clickable view is also held privately so
 * unbind can remove its listener. unbind may run once; a second call throws.
 */
package com.syrania.exbook.ui.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class UserGuideActivity_ViewBinding<T extends UserGuideActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the binder as already released.
     */
    protected T target;

    /**
     * These seven references exist so unbind can detach listeners, since the target holds no field
     * for them.
     */
    private View backView;

    private View item1View;

    private View item2View;

    private View item3View;

    private View item4View;

    private View item5View;

    private View item6View;

    @UiThread
    public UserGuideActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field or method, when the id is missing
        // from source.
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        // The quoted text names the handler in the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops rapid repeat taps, and passing v lets the shared handler
        // switch on the id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same steps as the back view: look up, remember for unbind, then attach a listener to the
        // shared handler.
        view = Utils.findRequiredView(source, R.id.tv_item_1, "method 'onViewClicked'");
        item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_2, "method 'onViewClicked'");
        item2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_3, "method 'onViewClicked'");
        item3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_4, "method 'onViewClicked'");
        item4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_5, "method 'onViewClicked'");
        item5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_6, "method 'onViewClicked'");
        item6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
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
        // Reaching this a second time throws rather than clearing already released fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleNameTv = null;
        target.titleBarSearchTv = null;

        // Clearing each listener means the views no longer refer to the target through the
        // anonymous listeners.
        backView.setOnClickListener(null);
        backView = null;
        item1View.setOnClickListener(null);
        item1View = null;
        item2View.setOnClickListener(null);
        item2View = null;
        item3View.setOnClickListener(null);
        item3View = null;
        item4View.setOnClickListener(null);
        item4View = null;
        item5View.setOnClickListener(null);
        item5View = null;
        item6View.setOnClickListener(null);
        item6View = null;

        // Cleared last, so a later unbind call hits the check above.
        this.target = null;
    }
}
