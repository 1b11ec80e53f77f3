/*
 * Binds the one cover ImageView of a book row into a LuckBookAdapter and releases it on unbind.
 * The target reference doubles as the released flag, so unbind works once.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class LuckBookAdapter_ViewBinding<T extends LuckBookAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public LuckBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if iv_book_cover is absent or is not an ImageView.
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;

    this.target = null;
  }
}
