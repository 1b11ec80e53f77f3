/*
 * Binds the six annotated view fields of a DonateBookAdapter to views found by id in a row view,
 * and nulls them again in unbind. unbind works once per instance, because it clears the stored
 * target at the end.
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
import com.syrania.exbook.view.SmoothCheckBox;

public class DonateBookAdapter_ViewBinding<T extends DonateBookAdapter> implements Unbinder {
  /**
   * This holds the adapter being filled. It becomes null after unbind.
   */
  protected T target;

  @UiThread
  public DonateBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Any missing id, or any view of the wrong class, throws with the quoted field name. So
    // item_book_donate-style rows must contain all six views.
    target.scbCheck = Utils.findRequiredViewAsType(source, R.id.scb_check, "field 'scbCheck'", SmoothCheckBox.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_status_1, "field 'tvStatus1'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvShareUser = Utils.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This stops a second unbind, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scbCheck = null;
    target.ivBookCover = null;
    target.tvTitle = null;
    target.tvStatus1 = null;
    target.tvAuthor = null;
    target.tvShareUser = null;

    // Clearing the target last arms the guard for any later call.
    this.target = null;
  }
}
