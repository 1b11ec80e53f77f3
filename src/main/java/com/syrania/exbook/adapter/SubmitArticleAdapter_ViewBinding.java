/*
 * Puts the title, time, summary and title-picture views of a SubmitArticleAdapter row into the
 * adapter's fields and releases them on unbind.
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

public class SubmitArticleAdapter_ViewBinding<T extends SubmitArticleAdapter> implements Unbinder {
  protected T target;

  /**
   * The quoted names only feed the exception thrown when an id is missing or its view has another
   * type.
   */
  @UiThread
  public SubmitArticleAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.ivTitlePic = Utils.findRequiredViewAsType(source, R.id.iv_title_pic, "field 'ivTitlePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTime = null;
    target.tvSummary = null;
    target.ivTitlePic = null;

    // Clearing target last is what makes a second unbind throw.
    this.target = null;
  }
}
