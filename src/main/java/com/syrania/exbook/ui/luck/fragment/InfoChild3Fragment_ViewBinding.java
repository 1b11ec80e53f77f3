/*
 * Binds InfoChild3Fragment's views for ButterKnife.bind and releases them in unbind. The
 * constructor finds each required view by id and type, writes it into the fragment's fields, and
 * routes tvMore clicks through a debouncing listener to onViewClicked. The four thumbnails get
 * their click listener from the fragment in showPhotos, not from here. unbind clears every field
 * and the tvMore listener, after which target is null and another call throws.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.ruffian.library.RTextView;

public class InfoChild3Fragment_ViewBinding<T extends InfoChild3Fragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the listener set on it in the constructor.
     */
    private View viewTvMore;

    @UiThread
    public InfoChild3Fragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, naming the field in the
        // message.
        View view;
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.ivImg1 = Utils.findRequiredViewAsType(source, R.id.iv_img_1, "field 'ivImg1'", ImageView.class);
        target.ivImg2 = Utils.findRequiredViewAsType(source, R.id.iv_img_2, "field 'ivImg2'", ImageView.class);
        target.ivImg3 = Utils.findRequiredViewAsType(source, R.id.iv_img_3, "field 'ivImg3'", ImageView.class);
        target.ivImg4 = Utils.findRequiredViewAsType(source, R.id.iv_img_4, "field 'ivImg4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        viewTvMore = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.llyBtm = Utils.findRequiredViewAsType(source, R.id.lly_btm, "field 'llyBtm'", LinearLayout.class);
        target.rtvNoData = Utils.findRequiredViewAsType(source, R.id.rtv_no_data, "field 'rtvNoData'", RTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardView = null;
        target.ivImg1 = null;
        target.ivImg2 = null;
        target.ivImg3 = null;
        target.ivImg4 = null;
        target.tvMore = null;
        target.llyBtm = null;
        target.rtvNoData = null;

        // Removing the listener means the view no longer refers to the fragment once unbinding is
        // done.
        viewTvMore.setOnClickListener(null);
        viewTvMore = null;

        this.target = null;
    }
}
