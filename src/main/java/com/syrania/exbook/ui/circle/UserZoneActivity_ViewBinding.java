/*
 * Fills a UserZoneActivity's view fields from a source view and forwards clicks on the send view
 * to target.send. Each required lookup fails at bind time if an id is missing or the view has the
 * wrong class. unbind() reverses this work by removing the send listener and nulling every field
 * and the target, and allows only one call per instance.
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

public class UserZoneActivity_ViewBinding<T extends UserZoneActivity> implements Unbinder {
  protected T target;

  private View sendView;

  @UiThread
  public UserZoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivUserBg = Utils.findRequiredViewAsType(source, R.id.iv_user_bg, "field 'ivUserBg'", ImageView.class);
    // vBg is bound as a plain View, so no class check is made for it.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    // tvVip is checked as an ImageView, so the layout must use an image view for this id or
    // binding throws.
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'send'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    // The send view is kept separately because unbind() nulls target.tvSend before it detaches the
    // listener.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send(p0);
      }
    });
    target.rtNoData = Utils.findRequiredViewAsType(source, R.id.rt_no_data, "field 'rtNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserBg = null;
    target.vBg = null;
    target.ivHead = null;
    target.tvNickName = null;
    target.ivSex = null;
    target.tvVip = null;
    target.tvFollow = null;
    target.tvSign = null;
    target.tvSend = null;
    target.rtNoData = null;

    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
