/*
 * Wires DonateBookFragment's annotated fields and its onViewClicked method to the views of an
 * inflated layout. The constructor looks up each required view by id, casts it to the field's type
 * and stores it in the target. It gives three views a debounced click listener that forwards to
 * onViewClicked. Those three views are kept in private fields so unbind can detach their
 * listeners. unbind then nulls every target field and can succeed only once.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class DonateBookFragment_ViewBinding<T extends DonateBookFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131755733;

  private View view2131755487;

  private View view2131755195;

  @UiThread
  public DonateBookFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    // Found once and then cast, because the same view fills a field and receives clicks; the
    // description string names both for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_btn, "field 'ivBtn' and method 'onViewClicked'");
    target.ivBtn = Utils.castView(view, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    view2131755733 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank, "field 'tvRank' and method 'onViewClicked'");
    target.tvRank = Utils.castView(view, R.id.tv_rank, "field 'tvRank'", TextView.class);
    view2131755487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    // The back icon has no field in the target, only the click method, so it is held here alone.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
    view2131755195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.ivBtn = null;
    target.tvRank = null;
    target.tvExplain = null;

    // Removing the listeners drops the anonymous classes' references to the target, so the
    // detached views no longer hold the fragment.
    view2131755733.setOnClickListener(null);
    view2131755733 = null;
    view2131755487.setOnClickListener(null);
    view2131755487 = null;
    view2131755195.setOnClickListener(null);
    view2131755195 = null;

    this.target = null;
  }
}
