/*
 * Looks up the five annotated views of a SelectDemandAdapter in a row view and stores them in its
 * fields, and clears them on unbind so the adapter holds no views afterwards.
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

public class SelectDemandAdapter_ViewBinding<T extends SelectDemandAdapter> implements Unbinder {
  protected T target;

  /**
   * Runs once per convert through ButterKnife.bind and overwrites the previous row's references;
   * any id missing from source, or a view of the wrong type, throws.
   */
  @UiThread
  public SelectDemandAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvDemand = Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'tvDemand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvDesc = null;
    target.tvDemand = null;

    this.target = null;
  }
}
