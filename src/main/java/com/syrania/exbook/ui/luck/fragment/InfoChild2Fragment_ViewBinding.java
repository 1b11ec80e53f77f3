/*
 * Connects InfoChild2Fragment's views and its comment click for ButterKnife.bind, and undoes that
 * in unbind. The constructor looks up each required view by id, casts it to the declared type and
 * stores it in the fragment's package-visible fields. It also hooks tvComment to onViewClicked.
 * unbind nulls those fields and the listener, and it may run only once.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RichText;

public class InfoChild2Fragment_ViewBinding<T extends InfoChild2Fragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View viewTvComment;

    @UiThread
    public InfoChild2Fragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.tvBookCount = Utils.findRequiredViewAsType(source, R.id.tv_book_count, "field 'tvBookCount'", TextView.class);
        // Looked up once and then used both for the tvComment field and for the click listener.
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
        target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        viewTvComment = view;
        // The debouncing listener ignores rapid repeat clicks, so onViewClicked does not start
        // LuckActivity twice from one double tap.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
        target.rtNotData = Utils.findRequiredViewAsType(source, R.id.rt_not_data, "field 'rtNotData'", RichText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardView = null;
        target.tvBookCount = null;
        target.tvComment = null;
        target.rvBook = null;
        target.rtNotData = null;

        viewTvComment.setOnClickListener(null);
        viewTvComment = null;

        this.target = null;
    }
}
