/*
 * ButterKnife binder for ArticalListAdapter: the constructor pulls ten views out of a row view by
 * id into the adapter's fields, and unbind sets them all to null. findRequiredViewAsType throws if
 * an id is missing or the view cannot be cast to the declared type, and names the field in its
 * message. The row layout and the adapter's @BindView declarations must therefore agree id for id
 * and type for type.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class ArticalListAdapter_ViewBinding<T extends ArticalListAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public ArticalListAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvLib = Utils.findRequiredViewAsType(source, R.id.tv_lib, "field 'tvLib'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.llyTag = Utils.findRequiredViewAsType(source, R.id.lly_tag, "field 'llyTag'", LinearLayout.class);
    target.tvSpecialLabel = Utils.findRequiredViewAsType(source, R.id.tv_special_label, "field 'tvSpecialLabel'", TextView.class);
    target.cvCard = Utils.findRequiredViewAsType(source, R.id.cv_card, "field 'cvCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException instead of doing
    // nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvNickName = null;
    target.tvLib = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.ivImg = null;
    target.llyTag = null;
    target.tvSpecialLabel = null;
    target.cvCard = null;

    this.target = null;
  }
}
