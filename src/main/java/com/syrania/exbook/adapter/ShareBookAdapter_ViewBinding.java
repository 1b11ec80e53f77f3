/*
 * Binds the avatar, nickname, time and content views of a ShareBookAdapter row into the adapter's
 * fields and nulls them on unbind.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class ShareBookAdapter_ViewBinding<T extends ShareBookAdapter> implements Unbinder {
  protected T target;

  /**
   * Every id here is required: a missing view, or a view of another type, makes the lookup throw
   * with the quoted field name.
   */
  @UiThread
  public ShareBookAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.tvTime = null;
    target.tvContent = null;

    // Dropping target makes any later unbind call throw instead of touching a stale adapter.
    this.target = null;
  }
}
