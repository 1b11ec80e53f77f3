/*
 * Attaches the five view fields of a BlackUserAdapter to views found by id under a source view,
 * and clears them again on unbind. The constructor looks up and casts each required view, and the
 * quoted field name appears in the error if a view is missing or has the wrong type. unbind nulls
 * every field and then drops the target, so it works once per binding.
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

public class BlackUserAdapter_ViewBinding<T extends BlackUserAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public BlackUserAdapter_ViewBinding(T target, View source) {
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
    // The target is nulled at the end of the first unbind, so a second call lands here and throws
    // rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivBorrowBook = null;
    target.tvUserName = null;
    target.ivSex = null;
    target.asvStatus = null;
    target.tvSchool = null;

    this.target = null;
  }
}
