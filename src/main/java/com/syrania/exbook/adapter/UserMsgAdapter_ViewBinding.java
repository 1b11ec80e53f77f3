/*
 * Connects a UserMsgAdapter's five view fields to the views under a source view and clears them
 * again on unbind, so those fields are usable only between the two calls.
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
import com.ruffian.library.RTextView;

public class UserMsgAdapter_ViewBinding<T extends UserMsgAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public UserMsgAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, and the quoted field
    // name appears in that error message.
    target.rivUserHead = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'rivUserHead'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rtvReply = Utils.findRequiredViewAsType(source, R.id.rtv_reply, "field 'rtvReply'", RTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivUserHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.rtvReply = null;
    target.tvMsg = null;

    // Dropping the reference last means the guard above also works for later calls.
    this.target = null;
  }
}
