/*
 * Binds LikeUserActivity's back icon, title texts, title bar and list from the source view, and
 * sends back-icon clicks to the activity's onViewClicked(). The back icon is kept in this binding
 * so that unbind() can remove its listener after nulling the activity's fields. A second call to
 * unbind() throws.
 */
package com.syrania.exbook.ui.circle;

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

public class LikeUserActivity_ViewBinding<T extends LikeUserActivity> implements Unbinder {
  protected T target;

  private View viewTitleBarBackIv;

  @UiThread
  public LikeUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Views without a handler are only assigned to the activity and are not kept here.
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a repeated unbind() stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.rvList = null;

    // Removing the listener drops the anonymous handler that holds target, so the view no longer
    // keeps the activity reachable.
    viewTitleBarBackIv.setOnClickListener(null);
    viewTitleBarBackIv = null;

    this.target = null;
  }
}
