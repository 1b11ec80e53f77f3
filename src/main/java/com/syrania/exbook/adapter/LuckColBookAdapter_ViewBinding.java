/*
 * Binds the cover image and count label of a book row into a LuckColBookAdapter, failing fast if
 * either id is missing or of the wrong class. unbind nulls both fields and the target, and throws
 * if called again.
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

public class LuckColBookAdapter_ViewBinding<T extends LuckColBookAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public LuckColBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    // tv_book_count must exist in the item layout, or binding this adapter throws.
    target.tvBookCount = Utils.findRequiredViewAsType(source, R.id.tv_book_count, "field 'tvBookCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvBookCount = null;

    this.target = null;
  }
}
