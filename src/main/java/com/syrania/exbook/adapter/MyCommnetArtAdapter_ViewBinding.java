/*
 * Attaches and detaches the seven view fields of a MyCommnetArtAdapter for one row. The
 * constructor looks each view up by id in the given row and stores it in the adapter. Unbind sets
 * every field back to null and drops the target, so any later unbind throws.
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

public class MyCommnetArtAdapter_ViewBinding<T extends MyCommnetArtAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public MyCommnetArtAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Every view is required: a missing id or a mismatched type stops the constructor with an
    // exception naming the field. tvVip is looked up as an ImageView, matching its declared type
    // in the adapter.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared only after the fields, so this check catches every call after the
    // first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.ivSex = null;
    target.tvVip = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
