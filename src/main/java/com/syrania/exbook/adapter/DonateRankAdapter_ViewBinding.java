/*
 * Binds the cover and title fields of a DonateRankAdapter to views found by id in a row view, and
 * clears them in unbind. A second unbind throws.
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

public class DonateRankAdapter_ViewBinding<T extends DonateRankAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public DonateRankAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    // Both lookups throw, naming the quoted field, if the id is missing or its view has another
    // class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind refuses to run twice, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvTitle = null;

    this.target = null;
  }
}
