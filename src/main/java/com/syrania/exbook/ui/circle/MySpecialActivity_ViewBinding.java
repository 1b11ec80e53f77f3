/*
 * Binds six views of a MySpecialActivity from a source view into its fields, and later clears
 * them. The constructor looks up each view by resource id and checks its type. unbind() nulls
 * every field and the target reference, so it can run only once per instance.
 */
package com.syrania.exbook.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.syrania.exbook.R;

public class MySpecialActivity_ViewBinding<T extends MySpecialActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MySpecialActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class. The
    // quoted text names the field in that error.
    target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.flMy = Utils.findRequiredViewAsType(source, R.id.fl_my, "field 'flMy'", FlowLayout.class);
    target.llyNo = Utils.findRequiredViewAsType(source, R.id.lly_no, "field 'llyNo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.flMy = null;
    target.llyNo = null;

    this.target = null;
  }
}
