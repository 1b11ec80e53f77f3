/*
 * Wires the rank screen's views into a DonateRankFragment and detaches them again. The constructor
 * finds each view by its resource id in the inflated source and stores it in the matching target
 * field. For the four clickable views it also installs a debouncing click listener that forwards
 * to a handler on the target. unbind() later nulls those fields and listeners, so it runs once,
 * after construction, when the view is torn down.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

/**
 * T lets a subclass of DonateRankFragment reuse this binding. Every lookup is required, so a
 * layout missing any of these ids fails in the constructor with an IllegalStateException built
 * from the description string.
 */
public class DonateRankFragment_ViewBinding<T extends DonateRankFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here because unbind() must clear their listeners even where
   * the target has no field for the view.
   */
  private View viewTitleBarBackIv;

  private View viewIvBtn;

  private View viewTvApply;

  private View viewTitleBarSearchTv;

  @UiThread
  public DonateRankFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.rvRank = Utils.findRequiredViewAsType(source, R.id.rv_rank, "field 'rvRank'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The image button calls the no-argument onViewClicked(), while the back arrow and the apply
    // text pass the clicked view to the onViewClicked(View) overload, so the fragment needs both.
    view = Utils.findRequiredView(source, R.id.iv_btn, "field 'ivBtn' and method 'onViewClicked'");
    target.ivBtn = Utils.castView(view, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    viewIvBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llyNoBook = Utils.findRequiredViewAsType(source, R.id.lly_no_book, "field 'llyNoBook'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    viewTvApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyRank = Utils.findRequiredViewAsType(source, R.id.tv_my_rank, "field 'tvMyRank'", TextView.class);
    // Only a click handler is bound for this id. The target has no field for it, so unbind()
    // clears nothing on the fragment for it.
    view = Utils.findRequiredView(source, R.id.title_bar_search_tv, "method 'onViewShareClicked'");
    viewTitleBarSearchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws instead of touching cleared
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.rlyTitleTopBar = null;
    target.rivHead = null;
    target.tvInfo = null;
    target.rvBook = null;
    target.rvRank = null;
    target.tvHint = null;
    target.tvCount = null;
    target.ivBtn = null;
    target.llyNoBook = null;
    target.tvApply = null;
    target.tvMyRank = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so the views
    // no longer hold it after the fragment's view is destroyed.
    viewTitleBarBackIv.setOnClickListener(null);
    viewTitleBarBackIv = null;
    viewIvBtn.setOnClickListener(null);
    viewIvBtn = null;
    viewTvApply.setOnClickListener(null);
    viewTvApply = null;
    viewTitleBarSearchTv.setOnClickListener(null);
    viewTitleBarSearchTv = null;

    this.target = null;
  }
}
