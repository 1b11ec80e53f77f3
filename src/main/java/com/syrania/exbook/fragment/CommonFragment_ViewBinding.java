/*
 * Attaches rv_list and iv_search to a CommonFragment's fields and sends debounced taps on
 * iv_search to onViewClicked(). unbind() reverses this and throws if it is called a second time.
 */
package com.syrania.exbook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class CommonFragment_ViewBinding<T extends CommonFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the search view so its listener can be removed after target.ivSearch has been cleared.
   */
  private View ivSearchView;

  @UiThread
  public CommonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    View view;
    // Throws if the layout lacks iv_search, and the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rvList = null;
    target.ivSearch = null;

    // The listener is removed so the view stops holding the fragment through the click handler.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;

    this.target = null;
  }
}
