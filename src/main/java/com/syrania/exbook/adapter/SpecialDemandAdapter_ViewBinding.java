/*
 * Finds the cover and title views of a SpecialDemandAdapter row by id, stores them on the adapter,
 * and clears both on unbind.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class SpecialDemandAdapter_ViewBinding<T extends SpecialDemandAdapter> implements Unbinder {
  protected T target;

  /**
   * Throws if either id is absent from source or resolves to a view of the wrong type.
   */
  @UiThread
  public SpecialDemandAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookConver = Utils.findRequiredViewAsType(source, R.id.iv_book_conver, "field 'ivBookConver'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind per binding is allowed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookConver = null;
    target.tvBookName = null;

    this.target = null;
  }
}
