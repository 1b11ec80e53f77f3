/*
 * Attaches and detaches the picture and name views of a RecommendUserAdapter row. The constructor
 * looks both up by id and type; unbind nulls them and clears the target, after which another
 * unbind throws.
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

public class RecommendUserAdapter_ViewBinding<T extends RecommendUserAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendUserAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws, naming the field, if the row lacks the id or holds a view of another
    // type.
    target.ivZone = Utils.findRequiredViewAsType(source, R.id.iv_zone, "field 'ivZone'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivZone = null;
    target.tvName = null;

    this.target = null;
  }
}
