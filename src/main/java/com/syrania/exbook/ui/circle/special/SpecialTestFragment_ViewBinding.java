/*
 * Binds the rv_article RecyclerView into a SpecialTestFragment's rvCircle field and clears it on
 * unbind. A second unbind throws because target is already null.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class SpecialTestFragment_ViewBinding<T extends SpecialTestFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SpecialTestFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvCircle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only one field is bound, so unbind has just this one to null before releasing the target.
    target.rvCircle = null;

    this.target = null;
  }
}
