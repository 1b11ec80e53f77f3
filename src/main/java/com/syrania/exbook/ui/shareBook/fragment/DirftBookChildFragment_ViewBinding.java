/*
 * Links DirftBookChildFragment to its layout. The constructor looks up the required rv_list view
 * as a RecyclerView and stores it in rvList, and unbind sets that field and the stored target to
 * null. A second unbind finds target null and throws IllegalStateException.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class DirftBookChildFragment_ViewBinding<T extends DirftBookChildFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DirftBookChildFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
