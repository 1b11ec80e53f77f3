/*
 * Wires a LikeUserAdapter to the seven views of one user row. The constructor looks each one up by
 * id under the source view and assigns it to the matching adapter field, and unbind nulls all
 * seven plus the target.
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
import com.syrania.exbook.view.RoundImageView;

public class LikeUserAdapter_ViewBinding<T extends LikeUserAdapter> implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind. A null value marks the binding as released.
   */
  protected T target;

  @UiThread
  public LikeUserAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a mismatched view class throws, naming the field
    // in the message.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivLib = Utils.findRequiredViewAsType(source, R.id.iv_lib, "field 'ivLib'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llyInfo = Utils.findRequiredViewAsType(source, R.id.lly_info, "field 'llyInfo'", LinearLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches this check and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.ivLib = null;
    target.ivVip = null;
    target.tvTime = null;
    target.llyInfo = null;
    target.tvMsg = null;

    this.target = null;
  }
}
