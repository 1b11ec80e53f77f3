/*
 * ButterKnife binder that fills AdminArticleAdapter's view fields from a row view and clears them
 * again. The constructor looks up every bound id in source. A missing id, or a view of another
 * type, makes findRequiredViewAsType throw with the field named in its message, so the layout and
 * the @BindView declarations must agree.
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

public class AdminArticleAdapter_ViewBinding<T extends AdminArticleAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public AdminArticleAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.ivTitlePic = Utils.findRequiredViewAsType(source, R.id.iv_title_pic, "field 'ivTitlePic'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", TextView.class);
    target.llyEdit = Utils.findRequiredViewAsType(source, R.id.lly_edit, "field 'llyEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing works once: the first call nulls every field and drops target, so a second call
    // finds target null and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTime = null;
    target.tvSummary = null;
    target.ivTitlePic = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.llyEdit = null;

    this.target = null;
  }
}
