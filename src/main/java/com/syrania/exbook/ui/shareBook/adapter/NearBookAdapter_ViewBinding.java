/*
 * Fills NearBookAdapter's four view fields from a row view and clears them again. The constructor
 * looks up each id and fails, naming the field, if the view is missing or has the wrong type.
 * unbind sets the fields to null and then drops its own target.
 */
package com.syrania.exbook.ui.shareBook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class NearBookAdapter_ViewBinding<T extends NearBookAdapter> implements Unbinder {
    protected T target;

    @UiThread
    public NearBookAdapter_ViewBinding(T target, View source) {
        this.target = target;

        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
        target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of unbind, so a second call ends up here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBookCover = null;
        target.tvBookTitle = null;
        target.tvLocation = null;
        target.tvDistance = null;

        // Clearing the target last means the null check above catches any later unbind.
        this.target = null;
    }
}
