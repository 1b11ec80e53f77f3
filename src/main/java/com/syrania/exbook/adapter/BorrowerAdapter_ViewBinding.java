/*
 * Attaches the five view fields of a BorrowerAdapter, covering the avatar, name, gender icon,
 * school and borrow info, to views found by id under the source view. unbind later nulls them. A
 * required view that is absent or of the wrong type makes construction fail with the quoted field
 * name. unbind clears the fields and then the target, so it can be called only once.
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
import com.syrania.exbook.view.RoundImageView;

public class BorrowerAdapter_ViewBinding<T extends BorrowerAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public BorrowerAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.detailUserHeadIv = Utils.findRequiredViewAsType(source, R.id.detail_user_head_iv, "field 'detailUserHeadIv'", RoundImageView.class);
    target.detailUserNameTv = Utils.findRequiredViewAsType(source, R.id.detail_user_name_tv, "field 'detailUserNameTv'", TextView.class);
    target.detailUserGenderTv = Utils.findRequiredViewAsType(source, R.id.detail_user_gender_tv, "field 'detailUserGenderTv'", ImageView.class);
    target.detailUserSchoolTv = Utils.findRequiredViewAsType(source, R.id.detail_user_school_tv, "field 'detailUserSchoolTv'", TextView.class);
    target.detailBorrowInfoTv = Utils.findRequiredViewAsType(source, R.id.detail_borrow_info_tv, "field 'detailBorrowInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailUserHeadIv = null;
    target.detailUserNameTv = null;
    target.detailUserGenderTv = null;
    target.detailUserSchoolTv = null;
    target.detailBorrowInfoTv = null;

    this.target = null;
  }
}
