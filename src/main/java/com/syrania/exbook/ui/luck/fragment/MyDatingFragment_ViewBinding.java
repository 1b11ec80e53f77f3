/*
 * Looks up MyDatingFragment's tab indicator, pager and back button by id when constructed, and
 * nulls them in unbind. A second unbind throws because target is already null by then.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class MyDatingFragment_ViewBinding<T extends MyDatingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyDatingFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup fails at once if the view is missing or has another type.
    target.psTab = Utils.findRequiredViewAsType(view, R.id.ps_tab, "field 'psTab'", FixedIndicatorView.class);
    target.vpFrag = Utils.findRequiredViewAsType(view, R.id.vp_frag, "field 'vpFrag'", ViewPager.class);
    target.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.psTab = null;
    target.vpFrag = null;
    target.tvBack = null;

    this.target = null;
  }
}
