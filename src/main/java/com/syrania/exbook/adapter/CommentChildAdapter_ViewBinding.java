/*
 * Binds the six annotated view fields of a CommentChildAdapter to views found by id in a row view,
 * and clears them again in unbind. The constructor has to run first. unbind works once, and any
 * later call throws.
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
import com.syrania.exbook.view.RichText;
import com.syrania.exbook.view.RoundImageView;

public class CommentChildAdapter_ViewBinding<T extends CommentChildAdapter> implements Unbinder {
  /**
   * This holds the adapter being filled. unbind sets it to null, and that marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public CommentChildAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws, naming the quoted field, when an id is absent or its view has another
    // class. The layout must supply all six ids, rt_num included.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rtNum = Utils.findRequiredViewAsType(source, R.id.rt_num, "field 'rtNum'", RichText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard rejects a repeated unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.ivVip = null;
    target.tvTime = null;
    target.tvContent = null;
    target.rtNum = null;

    // Nulling the target last makes the guard above fire on any later call.
    this.target = null;
  }
}
