/*
 * Connects a LuckDatingBookAdapter to the cover, title and author views of a book info row and
 * disconnects them again. Both steps act on the adapter's fields directly. unbind also drops the
 * target, so it can run just once.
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

public class LuckDatingBookAdapter_ViewBinding<T extends LuckDatingBookAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public LuckDatingBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // If any of the three ids is missing, or is bound to another view class, this constructor
    // throws.
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvTitle = null;
    target.tvAuthor = null;

    this.target = null;
  }
}
