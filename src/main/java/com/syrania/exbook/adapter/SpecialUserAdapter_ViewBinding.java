/*
 * Connects the five views of a SpecialUserAdapter row, including the custom round image and status
 * views, to the adapter's fields, and nulls them all again on unbind.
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
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class SpecialUserAdapter_ViewBinding<T extends SpecialUserAdapter> implements Unbinder {
  protected T target;

  /**
   * Runs for each convert, so every call overwrites the references from the last row; a missing id
   * or a mismatched view type throws here.
   */
  @UiThread
  public SpecialUserAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivBorrowBook = Utils.findRequiredViewAsType(source, R.id.riv_borrow_book, "field 'rivBorrowBook'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.asvStatus = Utils.findRequiredViewAsType(source, R.id.asv_status, "field 'asvStatus'", AutnStatusView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a repeat call throws rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivBorrowBook = null;
    target.tvUserName = null;
    target.ivSex = null;
    target.asvStatus = null;
    target.tvSchool = null;

    this.target = null;
  }
}
