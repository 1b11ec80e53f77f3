/*
 * Ties a LuckCommentAdapter to the six views of one comment row: the avatar, name, sex icon, time,
 * delete button and content text. The constructor resolves each one by id under the source view,
 * and unbind sets them and the target to null.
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
import com.ruffian.library.RTextView;

public class LuckCommentAdapter_ViewBinding<T extends LuckCommentAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public LuckCommentAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivUserHead = Utils.findRequiredViewAsType(source, R.id.riv_user_head, "field 'rivUserHead'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // rtv_delete must be an RTextView from the ruffian library, not a plain TextView, or the type
    // check throws.
    target.rtvDelete = Utils.findRequiredViewAsType(source, R.id.rtv_delete, "field 'rtvDelete'", RTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivUserHead = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvTime = null;
    target.rtvDelete = null;
    target.tvContent = null;

    this.target = null;
  }
}
