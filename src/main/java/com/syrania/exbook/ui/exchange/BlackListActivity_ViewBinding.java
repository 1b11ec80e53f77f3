/*
 * Connects the activity's view fields to the inflated layout and routes clicks on the back icon to
 * onViewClicked. The constructor finds and casts each required view by id. unbind clears those
 * fields and the listener, and it can run only once.
 */
package com.syrania.exbook.ui.exchange;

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

public class BlackListActivity_ViewBinding<T extends BlackListActivity> implements Unbinder {
  protected T target;

  private View backClickView;

  @UiThread
  public BlackListActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // The message names both the field and the click method, so an error about this missing id
    // points to both places that use it.
    View backView = Utils.findRequiredView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(backView, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    // Kept so unbind can detach the click listener later.
    backClickView = backView;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so one burst of taps calls finish only once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(view, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(view, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(view, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.rvList = null;

    // Detaching the listener stops a late click from calling into the activity after its fields
    // have been cleared.
    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
