/*
 * Attaches the three view fields of a ResSearchAdapter to the views with matching ids in a row
 * view, and detaches them on unbind.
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

public class ResSearchAdapter_ViewBinding<T extends ResSearchAdapter> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type; the quoted
   * name appears only in that error.
   */
  @UiThread
  public ResSearchAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvTitle = null;
    target.tvAuthor = null;

    this.target = null;
  }
}
