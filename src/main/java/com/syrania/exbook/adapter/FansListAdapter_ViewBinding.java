/*
 * Binds the six annotated view fields of a FansListAdapter to views found by id in a row view, and
 * clears them in unbind. unbind can run only once per instance.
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

public class FansListAdapter_ViewBinding<T extends FansListAdapter> implements Unbinder {
  /**
   * This holds the adapter being filled. It becomes null after unbind.
   */
  protected T target;

  @UiThread
  public FansListAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    // tvVip is looked up as an ImageView, matching its declared type in the adapter. Any lookup
    // throws, naming the quoted field, if the id is missing or its class differs.
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.ivSex = null;
    target.tvVip = null;
    target.tvSign = null;
    target.tvFollow = null;

    // Clearing target last arms the guard for later calls.
    this.target = null;
  }
}
