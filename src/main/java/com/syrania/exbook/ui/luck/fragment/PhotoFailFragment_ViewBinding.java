/*
 * Connects PhotoFailFragment's title views, head image and hint text to the inflated layout, and
 * routes clicks from both the back button and the up view to onViewClicked. Each lookup is
 * required, so a layout without one of these ids fails at bind time. unbind clears the fields and
 * the listeners and may run only once.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class PhotoFailFragment_ViewBinding<T extends PhotoFailFragment> implements Unbinder {
  protected T target;

  /**
   * The back button and up view are kept so unbind can remove their click listeners.
   */
  private View view2131755195;

  private View view2131755746;

  @UiThread
  public PhotoFailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
    view2131755195 = view;
    // Both listeners pass the clicked view to the same onViewClicked method, which tells them
    // apart by id; debouncing suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up, "method 'onViewClicked'");
    view2131755746 = view;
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
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.ivHead = null;
    target.tvHint = null;

    // Removing the listeners drops their references to the target fragment.
    view2131755195.setOnClickListener(null);
    view2131755195 = null;
    view2131755746.setOnClickListener(null);
    view2131755746 = null;

    this.target = null;
  }
}
