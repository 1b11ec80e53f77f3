/*
 * Binds a CommentChildActivity's fields to the views under source, which for that activity is its
 * comment header, and forwards taps on the avatar to onViewClicked. unbind clears the fields and
 * detaches the avatar listener, and it may be called only once.
 */
package com.syrania.exbook.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RichText;
import com.syrania.exbook.view.RoundImageView;

public class CommentChildActivity_ViewBinding<T extends CommentChildActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.rivHead so unbind can still detach the listener after that field is
   * nulled.
   */
  private View rivHeadView;

  @UiThread
  public CommentChildActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
    target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    rivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument handler, which reads the comment that initData set.
        target.onViewClicked();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rtNum = Utils.findRequiredViewAsType(source, R.id.rt_num, "field 'rtNum'", RichText.class);
    // No cast is needed here because the field is a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.ivVip = null;
    target.tvTime = null;
    target.tvContent = null;
    target.rtNum = null;
    target.vLine = null;
    target.tvNoComment = null;

    // The listener captures target, so it is removed to stop the avatar view from keeping the
    // activity reachable.
    rivHeadView.setOnClickListener(null);
    rivHeadView = null;

    this.target = null;
  }
}
