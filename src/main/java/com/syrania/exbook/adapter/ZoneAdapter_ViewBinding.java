/*
 * Connects ZoneAdapter's seven view fields to the views under a source view and clears them on
 * unbind; ZoneAdapter reads these fields in convert, so they are usable only while bound.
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

public class ZoneAdapter_ViewBinding<T extends ZoneAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public ZoneAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws if its id is missing or the view has another type, and names the field in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.ivTitlePic = Utils.findRequiredViewAsType(source, R.id.iv_title_pic, "field 'ivTitlePic'", ImageView.class);
    target.llyEdit = Utils.findRequiredViewAsType(source, R.id.lly_edit, "field 'llyEdit'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field leaves the adapter holding none of the row views after unbinding.
    target.tvTitle = null;
    target.tvTime = null;
    target.tvSummary = null;
    target.ivTitlePic = null;
    target.llyEdit = null;
    target.tvDelete = null;
    target.tvPower = null;

    this.target = null;
  }
}
