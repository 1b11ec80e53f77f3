/*
 * Fills QuickBookActivity's view fields from a source view and attaches the contact icon's click
 * handler. The constructor looks up each id and stops with an error if a view is missing or has
 * the wrong type. unbind nulls the fields and the listener, and it can run only once.
 */
package com.syrania.exbook.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class QuickBookActivity_ViewBinding<T extends QuickBookActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View ivContactView;

  @UiThread
  public QuickBookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_contact, "field 'ivContact' and method 'onViewClicked'");
    target.ivContact = Utils.castView(view, R.id.iv_contact, "field 'ivContact'", ImageView.class);
    ivContactView = view;
    // DebouncingOnClickListener forwards clicks to onViewClicked and drops clicks that come in
    // rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.psTab = Utils.findRequiredViewAsType(source, R.id.ps_tab, "field 'psTab'", FixedIndicatorView.class);
    target.vpCommand = Utils.findRequiredViewAsType(source, R.id.vp_command, "field 'vpCommand'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.ivContact = null;
    target.psTab = null;
    target.vpCommand = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    ivContactView.setOnClickListener(null);
    ivContactView = null;

    this.target = null;
  }
}
