/*
 * Attaches the views of a CircleMainFragment layout to that fragment's fields and sends taps on
 * the write, user and search icons to its methods. The constructor does all the lookups and
 * listener setup. unbind() later clears the fields, removes the three listeners and drops the
 * target. A second unbind() call throws, because the target is already null by then.
 */
package com.syrania.exbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class CircleMainFragment_ViewBinding<T extends CircleMainFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the iv_write view so unbind() can remove its listener after target.ivWrite has already
   * been set to null.
   */
  private View ivWriteView;

  /**
   * The iv_user and iv_search views are held only here, because the fragment has no field for
   * them.
   */
  private View userView;

  private View searchView;

  @UiThread
  public CircleMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.psTab = Utils.findRequiredViewAsType(source, R.id.ps_tab, "field 'psTab'", com.shizhefei.view.indicator.Indicator.class);
    target.vpCircle = Utils.findRequiredViewAsType(source, R.id.vp_circle, "field 'vpCircle'", ViewPager.class);
    View view;
    // The lookup throws if the layout lacks this id, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_write, "field 'ivWrite' and method 'onViewClicked'");
    target.ivWrite = Utils.castView(view, R.id.iv_write, "field 'ivWrite'", ImageView.class);
    ivWriteView = view;
    // Taps are debounced, so a second tap arriving before the first has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLLyTopBar = Utils.findRequiredViewAsType(source, R.id.lly_top_bar, "field 'mLLyTopBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user, "method 'startLeftMenu'");
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLeftMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target shows unbind() has already run, so a repeat call fails fast instead of
    // hitting null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.psTab = null;
    target.vpCircle = null;
    target.ivWrite = null;
    target.mLLyTopBar = null;

    // Listeners are removed before the views are released, so views that outlive the binding stop
    // holding the fragment through their click handlers.
    ivWriteView.setOnClickListener(null);
    ivWriteView = null;
    userView.setOnClickListener(null);
    userView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
