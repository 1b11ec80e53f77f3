/*
 * Connects SubCommentFragment to an inflated layout and disconnects it again. The constructor
 * looks up each required view by id, stores it in the fragment's field, and attaches debouncing
 * click listeners that forward the back icon to onViewClicked and the send button to onSubClicked.
 * unbind nulls the same fields, detaches both listeners and drops the target, so each binding can
 * be cleared only once.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.ContainsEmojiEditText;
import com.ruffian.library.RTextView;

public class SubCommentFragment_ViewBinding<T extends SubCommentFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    protected T target;

    /**
     * The clicked views are kept only so unbind can remove the listeners set on them.
     */
    private View backClickView;
    private View sendClickView;

    @UiThread
    public SubCommentFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing from the layout; the
        // text names both the field and the method that depend on the view.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        backClickView = view;
        // The debouncing listener ignores further clicks until the main thread has moved on from
        // the first, so a quick double tap gives one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        // The remaining views are only stored in fields; none of them gets a listener here.
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
        target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
        target.midificationSign = Utils.findRequiredViewAsType(source, R.id.midification_sign, "field 'midificationSign'", ContainsEmojiEditText.class);
        target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rtv_sub, "field 'rtvSub' and method 'onSubClicked'");
        target.rtvSub = Utils.castView(view, R.id.rtv_sub, "field 'rtvSub'", RTextView.class);
        sendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can be nulled through it while this.target is cleared
        // last.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleBarBackIv = null;
        target.titleNameTv = null;
        target.titleBarSearchTv = null;
        target.rlyTitleTopBar = null;
        target.midificationSign = null;
        target.tvTextCount = null;
        target.rtvSub = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listeners once unbound.
        backClickView.setOnClickListener(null);
        backClickView = null;
        sendClickView.setOnClickListener(null);
        sendClickView = null;

        this.target = null;
    }
}
