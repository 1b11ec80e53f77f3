/*
 * Binds InfoChildFragment's views for ButterKnife.bind and releases them in unbind. The
 * constructor looks up each view by id, checks its type and stores it in the fragment's fields. No
 * click listener is set here, because the fragment handles taps through its adapter. unbind nulls
 * every field, which is why the fragment's callbacks check getView or tvAddress first, and a
 * second call throws because target has been cleared.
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
import com.syrania.exbook.view.FlowLayout;

public class InfoChildFragment_ViewBinding<T extends InfoChildFragment> implements Unbinder {
    protected T target;

    @UiThread
    public InfoChildFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, with the field name in
        // the message.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        target.tvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tvLove'", TextView.class);
        target.flyTab = Utils.findRequiredViewAsType(source, R.id.fly_tab, "field 'flyTab'", FlowLayout.class);
        target.tvNoHint = Utils.findRequiredViewAsType(source, R.id.tv_no_hint, "field 'tvNoHint'", TextView.class);
        target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
        target.tvNoBook = Utils.findRequiredViewAsType(source, R.id.tv_no_book, "field 'tvNoBook'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardView = null;
        target.tvAddress = null;
        target.tvDistance = null;
        target.tvSchool = null;
        target.tvLove = null;
        target.flyTab = null;
        target.tvNoHint = null;
        target.rvBookList = null;
        target.tvNoBook = null;

        // Cleared last, so a second unbind hits the check above and throws.
        this.target = null;
    }
}
