/*
 * Attaches BookAdapter's five view fields, including the label icon, to views found by id under
 * the source view, and nulls them on unbind. Each lookup must find a view of the stated type, or
 * binding fails and names the field. unbind works only once for each binding object.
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

public class BookAdapter_ViewBinding<T extends BookAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public BookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.ivBookOverdue = Utils.findRequiredViewAsType(source, R.id.iv_book_overdue, "field 'ivBookOverdue'", ImageView.class);
    target.ivBookHide = Utils.findRequiredViewAsType(source, R.id.iv_book_hide, "field 'ivBookHide'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of a successful unbind, so calling unbind a second time
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.ivLabel = null;
    target.ivBookOverdue = null;
    target.ivBookHide = null;
    target.tvBookName = null;

    this.target = null;
  }
}
