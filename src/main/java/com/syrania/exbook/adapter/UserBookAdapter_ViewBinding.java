/*
 * Resolves six views of a UserBookAdapter row, from the cover, overdue and hide images to the
 * title and recall layout, into the adapter's fields, and nulls them on unbind.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class UserBookAdapter_ViewBinding<T extends UserBookAdapter> implements Unbinder {
  protected T target;

  /**
   * All six ids are required; a row layout that lacks any of them, or holds another view type
   * under one, throws here.
   */
  @UiThread
  public UserBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.ivBookOverdue = Utils.findRequiredViewAsType(source, R.id.iv_book_overdue, "field 'ivBookOverdue'", ImageView.class);
    target.ivBookHide = Utils.findRequiredViewAsType(source, R.id.iv_book_hide, "field 'ivBookHide'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.llyRecall = Utils.findRequiredViewAsType(source, R.id.lly_recall, "field 'llyRecall'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.ivLabel = null;
    target.ivBookOverdue = null;
    target.ivBookHide = null;
    target.tvBookName = null;
    target.llyRecall = null;

    this.target = null;
  }
}
