/*
 * Binds AllSpecialActivity's two flow layouts and its delete button from a source view, and routes
 * clicks on the delete and refresh views to onViewClicked and onRefreshClicked. unbind clears the
 * fields and both listeners, and it may run only once.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.syrania.exbook.R;

public class AllSpecialActivity_ViewBinding<T extends AllSpecialActivity> implements Unbinder {
  protected T target;

  private View tvDeleteView;

  private View tvRefreshView;

  @UiThread
  public AllSpecialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.flMy = Utils.findRequiredViewAsType(source, R.id.fl_my, "field 'flMy'", FlowLayout.class);
    target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap toggles edit mode only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // tv_refresh is bound only for its click, so no field is set. The view is kept so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onRefreshClicked'");
    tvRefreshView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flMy = null;
    target.flHot = null;
    target.tvDelete = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;

    this.target = null;
  }
}
