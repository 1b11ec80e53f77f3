/*
 * Binds the cover, title and 'more' label of a book row into a LuckMyBookAdapter by id. unbind
 * clears those three fields and the target, and throws if that was already done.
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

public class LuckMyBookAdapter_ViewBinding<T extends LuckMyBookAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public LuckMyBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    // tv_more is required even though the adapter hides it on most rows, so its absence from the
    // layout makes binding throw.
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvBookTitle = null;
    target.tvMore = null;

    this.target = null;
  }
}
