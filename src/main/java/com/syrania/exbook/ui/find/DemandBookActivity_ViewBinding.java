/*
 * Binds five view fields of DemandBookActivity from a source view and sends clicks on the
 * user_drift_iv image to the activity's onClick. unbind clears those fields and the listener, and
 * a second call throws.
 */
package com.syrania.exbook.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class DemandBookActivity_ViewBinding<T extends DemandBookActivity>
        implements Unbinder
{
    /** The target object. */
    protected T target;

    /** The view for the {@link com.syrania.exbook.ui.find.DemandBookActivity#userDriftHeadIv} field binding. */
    private View userDriftView;

    /** Constructor for binding: @UiThread */
    @UiThread
    public DemandBookActivity_ViewBinding(final T target, View source)
    {
        // Kept so unbind can clear the activity's fields later.
        this.target = target;

        target.tvDriftSchool = Utils.findRequiredViewAsType(source, R.id.tv_drift_school, "field 'tvDriftSchool'", TextView.class);
        target.tvUName = Utils.findRequiredViewAsType(source, R.id.tv_u_name, "field 'tvUName'", TextView.class);

        View userDriftView;
        // The view must exist and be a RoundImageView, or binding fails with the given message
        // naming the field and method.
        target.userDriftHeadIv = Utils.castView(userDriftView = Utils.findRequiredView(source, R.id.user_drift_iv, "field 'userDriftHeadIv' and method 'onClick'"), R.id.user_drift_iv, "field 'userDriftHeadIv'", RoundImageView.class);
        this.userDriftView = userDriftView;
        // Clicks pass through the debouncing listener and reach the no-argument onClick.
        userDriftView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick();
            }
        });
        target.llyDriftingUser = Utils.findRequiredViewAsType(source, R.id.lly_drifting_user, "field 'llyDriftingUser'", LinearLayout.class);
        target.mTvThemBorrowHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_borrow, "field 'mTvThemBorrowHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // target is null after the first unbind, so this guards against a repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDriftSchool = null;
        target.tvUName = null;
        target.userDriftHeadIv = null;
        target.llyDriftingUser = null;
        target.mTvThemBorrowHint = null;

        // The listener is detached before the view reference is dropped.
        this.userDriftView.setOnClickListener(null);
        this.userDriftView = null;

        this.target = null;
    }
}
