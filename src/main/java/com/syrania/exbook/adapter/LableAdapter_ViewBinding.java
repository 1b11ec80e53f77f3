/*
 * Finds the single checkbox of a label row and stores it in a LableAdapter field. unbind clears
 * that field and the target, and a second unbind throws IllegalStateException.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class LableAdapter_ViewBinding<T extends LableAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public LableAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row has no cb_label view or that view is not a CheckBox.
    target.cbLabel = Utils.findRequiredViewAsType(source, R.id.cb_label, "field 'cbLabel'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbLabel = null;

    this.target = null;
  }
}
