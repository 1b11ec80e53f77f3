/*
 * Connects LuckMatchFragment's annotated view fields to views found in the given layout. Clicks on
 * six views (head image, round user head, date status, back, filter and user icons) are routed to
 * onViewClicked(View), which tells them apart by id. unbind clears the eleven fields, removes the
 * six listeners and releases the target.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class LuckMatchFragment_ViewBinding<T extends LuckMatchFragment> implements Unbinder {
    protected T target;
    /**
     * Holds each clickable view so unbind can remove its listener. Three of these (back, user and
     * filter) have no matching field on the fragment.
     */
    private View ivHeadView;
    private View rivUserHeadView;
    private View ivDateStatusView;
    private View ivBackView;
    private View ivUserView;
    private View ivFiltrateView;

    @UiThread
    public LuckMatchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Finds a required view by id and casts it to the field's type, failing with a message
        // that names the field when the id is missing.
        target.mFlCardFront = Utils.findRequiredViewAsType(source, R.id.cv_front, "field 'mFlCardFront'", CardView.class);
        target.mFlCardBack = Utils.findRequiredViewAsType(source, R.id.cv_back, "field 'mFlCardBack'", CardView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fly_container, "field 'mFlContainer'", RelativeLayout.class);
        // Views that have both a field and a click method are looked up once, cast into the field
        // and then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        ivHeadView = view;
        // Passes the clicked view to onViewClicked so its switch can act on the view's id. The
        // debouncing listener ignores a repeat click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.riv_user_head, "field 'rivUserHead' and method 'onViewClicked'");
        target.rivUserHead = Utils.castView(view, R.id.riv_user_head, "field 'rivUserHead'", RoundImageView.class);
        rivUserHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_date_status, "field 'ivDateStatus' and method 'onViewClicked'");
        target.ivDateStatus = Utils.castView(view, R.id.iv_date_status, "field 'ivDateStatus'", ImageView.class);
        ivDateStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The switch button and the card sides get no listener here, because LuckMatchFragment
        // sets its own onClick on them in onCreateView.
        target.ivSwitchover = Utils.findRequiredViewAsType(source, R.id.iv_switchover, "field 'ivSwitchover'", ImageView.class);
        target.ivChatStatus = Utils.findRequiredViewAsType(source, R.id.iv_chat_status, "field 'ivChatStatus'", ImageView.class);
        // Back, filter and user icons are only looked up to attach a click listener; no fragment
        // field receives them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_filtrate, "method 'onViewClicked'");
        ivFiltrateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user, "method 'onViewClicked'");
        ivUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears every view field on the fragment, so code that runs later, such as the delayed
        // bind in onClick, sees null.
        target.mFlCardFront = null;
        target.mFlCardBack = null;
        target.mFlContainer = null;
        target.ivHead = null;
        target.tvUserName = null;
        target.ivSex = null;
        target.tvSchool = null;
        target.rivUserHead = null;
        target.ivDateStatus = null;
        target.ivSwitchover = null;
        target.ivChatStatus = null;

        // Removes each listener through the stored view reference and drops that reference,
        // including the three views with no fragment field.
        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        rivUserHeadView.setOnClickListener(null);
        rivUserHeadView = null;
        ivDateStatusView.setOnClickListener(null);
        ivDateStatusView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivFiltrateView.setOnClickListener(null);
        ivFiltrateView = null;
        ivUserView.setOnClickListener(null);
        ivUserView = null;

        // Clearing target marks the binding as released.
        this.target = null;
    }
}
