/*
 * Attaches the five view fields of a BookDeliveryAdapter to the views with matching ids under the
 * source view, and releases them on unbind. A missing view, or one of the wrong type, makes
 * construction fail and name the field. After unbind the binding holds no target, and any further
 * unbind throws.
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

public class BookDeliveryAdapter_ViewBinding<T extends BookDeliveryAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public BookDeliveryAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvShareUser = Utils.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_status_1, "field 'tvStatus1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This is reached only on a second unbind, because the first one sets target to null after
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvShareUser = null;
    target.tvStatus1 = null;

    this.target = null;
  }
}
