/*
 * Binds SelectDonateBookFragment's views by id on construction and releases them in unbind. Two
 * views get debounced click listeners that call different onViewClicked overloads: the back icon
 * calls the no-argument one, and the submit view passes itself to the View overload, which
 * switches on its id. The submit view is kept only for its listener and has no field in the
 * fragment. All other views are just looked up, cast and assigned, and a missing id makes
 * construction throw.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.SmoothCheckBox;

public class SelectDonateBookFragment_ViewBinding<T extends SelectDonateBookFragment> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  @UiThread
  public SelectDonateBookFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is bound to onViewClicked() only, so one tap pops once.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // findRequiredViewAsType throws if the view found under this id is not a SmoothCheckBox.
    target.scbCheck = Utils.findRequiredViewAsType(source, R.id.scb_check, "field 'scbCheck'", SmoothCheckBox.class);
    target.tvBookCount = Utils.findRequiredViewAsType(source, R.id.tv_book_count, "field 'tvBookCount'", TextView.class);
    // Bound only for its listener; submitView is stored so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.rtv_submit, "method 'onViewClicked'");
    submitView = view;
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
    // Throws on a second call, so the fragment must unbind exactly once, which its onDestroyView
    // does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.rvList = null;
    target.scbCheck = null;
    target.tvBookCount = null;

    // The listeners capture target, so they are cleared before the view references and the target
    // are dropped.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
