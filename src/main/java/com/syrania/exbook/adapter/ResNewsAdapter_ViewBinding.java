/*
 * Attaches and detaches the four view fields of a ResNewsAdapter row. The constructor looks each
 * view up by id and checks its type; unbind nulls every field and drops the target, so a second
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

public class ResNewsAdapter_ViewBinding<T extends ResNewsAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public ResNewsAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the quoted field name;
    // the constructor then stops, and later fields stay unset.
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target shows that bindings were already cleared, so a repeated call is refused
    // before any field is written.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNews = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvTime = null;

    this.target = null;
  }
}
