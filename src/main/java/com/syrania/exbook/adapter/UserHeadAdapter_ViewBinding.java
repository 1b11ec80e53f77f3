/*
 * Looks up the one round avatar view of a UserHeadAdapter row, stores it on the adapter, and
 * clears it on unbind.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class UserHeadAdapter_ViewBinding<T extends UserHeadAdapter> implements Unbinder {
  protected T target;

  /**
   * Throws if source lacks the id or holds another view type under it.
   */
  @UiThread
  public UserHeadAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivUserHead = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'rivUserHead'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivUserHead = null;

    this.target = null;
  }
}
