/*
 * ButterKnife binder that assigns AllResAdapter's title, nested list and "more" views from a row
 * view and nulls them on unbind. It throws if any required id is absent from source or has the
 * wrong type, naming the field in the message.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class AllResAdapter_ViewBinding<T extends AllResAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public AllResAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.llyMore = Utils.findRequiredViewAsType(source, R.id.lly_more, "field 'llyMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed: the second call sees a null target and throws
    // IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvData = null;
    target.tvMore = null;
    target.llyMore = null;

    this.target = null;
  }
}
