/*
 * Binds SpecialChildFragment's article list from the inflated root view and clears it again in
 * unbind; findRequiredViewAsType throws when rv_article is missing or is not a RecyclerView.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class SpecialChildFragment_ViewBinding<T extends SpecialChildFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SpecialChildFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvCircle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCircle = null;

    this.target = null;
  }
}
