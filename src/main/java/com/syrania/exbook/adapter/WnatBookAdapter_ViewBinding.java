/*
 * Binds WnatBookAdapter's five view fields to the matching views under a source view and resets
 * them to null on unbind, after which the same binder cannot be unbound again.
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

public class WnatBookAdapter_ViewBinding<T extends WnatBookAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public WnatBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the stated type, naming the
    // field in the message; the lookups do not depend on each other, so their order does not
    // matter.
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
    // Guards against a double unbind, which is why this.target is cleared only at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.ivLabel = null;
    target.ivBookOverdue = null;
    target.ivBookHide = null;
    target.tvBookName = null;

    this.target = null;
  }
}
