/*
 * Binds five views of a VipAuthActivity into its fields and attaches debounced click listeners to
 * the back, submit and ok views. Back and submit call the one-argument onViewClicked, which
 * switches on the view id. The ok view calls the no-argument overload, which only finishes.
 * unbind() detaches the three listeners, nulls the fields and the target, and throws if called
 * again.
 */
package com.syrania.exbook.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class VipAuthActivity_ViewBinding<T extends VipAuthActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  private View okView;

  @UiThread
  public VipAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The phone, follow and fans views must be image views because the activity sets drawables on
    // them; a wrong class fails here at bind time.
    target.ivPhoneOk = Utils.findRequiredViewAsType(source, R.id.iv_phone_ok, "field 'ivPhoneOk'", ImageView.class);
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    target.ivFans = Utils.findRequiredViewAsType(source, R.id.iv_fans, "field 'ivFans'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.llyVip = Utils.findRequiredViewAsType(source, R.id.lly_vip, "field 'llyVip'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This overload takes no view, so the clicked view p0 is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoneOk = null;
    target.ivFollow = null;
    target.ivFans = null;
    target.tvComplete = null;
    target.llyVip = null;

    // The three click views are held only in this binding, so clearing their listeners releases
    // the anonymous listeners that capture the target.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
