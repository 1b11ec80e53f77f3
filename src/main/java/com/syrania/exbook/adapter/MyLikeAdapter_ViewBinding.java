/*
 * Attaches and detaches the six view fields of a MyLikeAdapter for one row. The constructor fills
 * each field from the given row view by id and type; unbind nulls them all and clears the target.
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

public class MyLikeAdapter_ViewBinding<T extends MyLikeAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public MyLikeAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing, or of another type than requested, makes this lookup throw with the
    // quoted field name.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivLib = Utils.findRequiredViewAsType(source, R.id.iv_lib, "field 'ivLib'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the target into a local first lets the null check reject a repeated unbind before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.ivLib = null;
    target.ivVip = null;
    target.tvTime = null;
    target.tvMsg = null;

    this.target = null;
  }
}
