/*
 * Connects a SpecialFragment to its header views: the constructor fills the banner, flow layout
 * and placeholder fields, and gives tv_more and iv_add debounced click listeners that forward the
 * clicked view to onViewClicked. The two private View fields keep those clickable views so unbind
 * can remove their listeners after the target's fields are nulled. unbind may be called only once,
 * because a second call finds target cleared and throws.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.syrania.exbook.R;

public class SpecialFragment_ViewBinding<T extends SpecialFragment> implements Unbinder {
  protected T target;

  private View view2131755690;

  private View view2131755865;

  @UiThread
  public SpecialFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pagerBanner = Utils.findRequiredViewAsType(source, R.id.pager_banner, "field 'pagerBanner'", ConvenientBanner.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", FlowLayout.class);
    target.llyNotFollow = Utils.findRequiredViewAsType(source, R.id.lly_not_follow, "field 'llyNotFollow'", LinearLayout.class);
    // tv_more and iv_add have no target fields; they are looked up only to receive listeners.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    view2131755690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view2131755865 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pagerBanner = null;
    target.flowLayout = null;
    target.llyNotFollow = null;

    view2131755690.setOnClickListener(null);
    view2131755690 = null;
    view2131755865.setOnClickListener(null);
    view2131755865 = null;

    // Clearing target marks the binding as released, so a later unbind fails the null check.
    this.target = null;
  }
}
