/*
 * Attaches the eight view fields of a BookDirftAdapter, including the QR icon, to views found by
 * id under the source view. unbind later nulls all eight fields. Every lookup is required, so a
 * layout without one of these ids, or with a view of another type, makes construction fail and
 * names the field. The binding keeps the target only between construction and the first unbind,
 * and a repeated unbind throws.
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

public class BookDirftAdapter_ViewBinding<T extends BookDirftAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public BookDirftAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvShareUser = Utils.findRequiredViewAsType(source, R.id.tv_share_user, "field 'tvShareUser'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_status_1, "field 'tvStatus1'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null as the last step of unbind, this check catches any call after
    // the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvShareUser = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvStatus1 = null;
    target.ivQrCode = null;

    this.target = null;
  }
}
