/*
 * Connects SelectBookFragment's title views and RecyclerView to the inflated layout, and routes
 * the back button to onViewClicked. Each lookup is required, so a layout without one of these ids
 * fails at bind time. unbind reverses all of it and may run only once.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class SelectBookFragment_ViewBinding<T extends SelectBookFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it attached to the back button.
   */
  private View view2131755195;

  @UiThread
  public SelectBookFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
    view2131755195 = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap leads to only
    // one pop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rvList = null;

    view2131755195.setOnClickListener(null);
    view2131755195 = null;

    this.target = null;
  }
}
