/*
 * Binds a BorrowMsgFragment's list view and swipe-refresh layout from its inflated view, and
 * clears them again. The constructor looks up each view by id and casts it, throwing if the view
 * is missing or has the wrong type. unbind nulls both fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.syrania.exbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.LoadMoreListView;

public class BorrowMsgFragment_ViewBinding<T extends BorrowMsgFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BorrowMsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvBorrowMsg = Utils.findRequiredViewAsType(source, R.id.lv_borrow_msg, "field 'lvBorrowMsg'", LoadMoreListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvBorrowMsg = null;
    target.swipeLayout = null;

    this.target = null;
  }
}
