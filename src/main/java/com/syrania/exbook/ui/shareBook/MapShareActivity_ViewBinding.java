/*
 * Connects a MapShareActivity to its layout through Butter Knife. The constructor finds each
 * required view inside the given source view and stores it in the activity's fields. It also gives
 * the back icon and the share text debounced click listeners that both call the activity's
 * onViewClicked. unbind later clears those fields and listeners, and it is meant to run once per
 * binding.
 */
package com.syrania.exbook.ui.shareBook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class MapShareActivity_ViewBinding<T extends MapShareActivity> implements Unbinder {
    /**
     * Holds the activity until unbind; a null here means the bindings were already cleared.
     */
    protected T target;

    /**
     * The back icon is kept here as well as in the activity, so unbind can detach its click
     * listener.
     */
    private View view;

    /**
     * The share text view is kept for the same reason, to remove its listener in unbind.
     */
    private View view2;

    @UiThread
    public MapShareActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        // The listener passes the clicked view on, so one onViewClicked handler serves both the
        // back icon and the share text; the debouncing base class filters out rapid repeated
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views take no listener, so a single lookup-and-cast call is enough for each of
        // them.
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
        target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
        view2 = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view2, R.id.tv_share, "field 'tvShare'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llyMap = Utils.findRequiredViewAsType(source, R.id.lly_map, "field 'llyMap'", RelativeLayout.class);
        target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call, or any call after unbinding, fails here rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rivHead = null;
        target.tvUserName = null;
        target.ivBookCover = null;
        target.tvBookTitle = null;
        target.tvAuthor = null;
        target.tvLocation = null;
        target.llyContent = null;
        target.tvShare = null;
        target.llyMap = null;
        target.ivMap = null;

        // Each listener is removed before the reference is dropped, so the views no longer hold a
        // callback into the activity.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;

        // Clearing target last makes the null check above reject any later call.
        this.target = null;
    }
}
