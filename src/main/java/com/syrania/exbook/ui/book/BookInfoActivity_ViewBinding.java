/*
 * Binds BookInfoActivity's view fields from a source view and wires the avatar to the activity's
 * no-argument onClick through a debouncing listener; unbind reverses all of it. Each view is
 * looked up as required, so a missing id fails during binding.
 */
package com.syrania.exbook.ui.book;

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

public class BookInfoActivity_ViewBinding<T extends BookInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View userDriftView;

  @UiThread
  public BookInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDriftSchool = Utils.findRequiredViewAsType(source, R.id.tv_drift_school, "field 'tvDriftSchool'", TextView.class);
    target.tvUName = Utils.findRequiredViewAsType(source, R.id.tv_u_name, "field 'tvUName'", TextView.class);
    View view;
    // One lookup serves both the userDriftHeadIv field and the click handler.
    view = Utils.findRequiredView(source, R.id.user_drift_iv, "field 'userDriftHeadIv' and method 'onClick'");
    target.userDriftHeadIv = Utils.castView(view, R.id.user_drift_iv, "field 'userDriftHeadIv'", RoundImageView.class);
    userDriftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llyDriftingUser = Utils.findRequiredViewAsType(source, R.id.lly_drifting_user, "field 'llyDriftingUser'", LinearLayout.class);
    target.mTvThemBorrowHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_borrow, "field 'mTvThemBorrowHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDriftSchool = null;
    target.tvUName = null;
    target.userDriftHeadIv = null;
    target.llyDriftingUser = null;
    target.mTvThemBorrowHint = null;

    userDriftView.setOnClickListener(null);
    userDriftView = null;

    this.target = null;
  }
}
