/*
 * Binds LableActivity's title bar and its five label RecyclerViews from the source view, and
 * routes clicks on the back icon to the activity's no-argument onViewClicked(). Only the back icon
 * gets a listener, so it is the one view this binding keeps for unbind(). unbind() removes that
 * listener and nulls the activity's fields, and it throws if called a second time.
 */
package com.syrania.exbook.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class LableActivity_ViewBinding<T extends LableActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarBackIv;

  @UiThread
  public LableActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBackIv = view;
    // The handler ignores v, because the back icon is the only view routed to onViewClicked() in
    // this binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // These views have no click handler, so they are only assigned to the activity's fields and
    // are not kept for unbind().
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rvLabel1 = Utils.findRequiredViewAsType(source, R.id.rv_label_1, "field 'rvLabel1'", RecyclerView.class);
    target.rvLabel2 = Utils.findRequiredViewAsType(source, R.id.rv_label_2, "field 'rvLabel2'", RecyclerView.class);
    target.rvLabel3 = Utils.findRequiredViewAsType(source, R.id.rv_label_3, "field 'rvLabel3'", RecyclerView.class);
    target.rvLabel4 = Utils.findRequiredViewAsType(source, R.id.rv_label_4, "field 'rvLabel4'", RecyclerView.class);
    target.rvLabel5 = Utils.findRequiredViewAsType(source, R.id.rv_label_5, "field 'rvLabel5'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind(), so this check turns a repeated call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rvLabel1 = null;
    target.rvLabel2 = null;
    target.rvLabel3 = null;
    target.rvLabel4 = null;
    target.rvLabel5 = null;

    // The back-icon listener captures target, so it is detached before the reference is dropped.
    viewTitleBarBackIv.setOnClickListener(null);
    viewTitleBarBackIv = null;

    this.target = null;
  }
}
