/*
 * Finds the cover ImageView and title TextView of one EBook row and stores them in a
 * MagaResAdapter. unbind nulls both and the target.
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

public class MagaResAdapter_ViewBinding<T extends MagaResAdapter> implements Unbinder {
  /**
   * Kept so unbind can reach the adapter's fields, and set to null once they are cleared.
   */
  protected T target;

  @UiThread
  public MagaResAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class, naming the field.
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvTitle = null;

    this.target = null;
  }
}
