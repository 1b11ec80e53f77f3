/*
 * Connects FindHolder's annotated fields to the views of an inflated row and later clears them.
 * The constructor looks up each id in source and casts the view to the field's type.
 * findRequiredViewAsType throws if an id is absent, naming the field in its message. unbind nulls
 * every field and the stored target, so each binding can be released once.
 */
package com.syrania.exbook.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class FindHolder_ViewBinding<T extends FindHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null marks the bindings as released.
   */
  protected T target;

  @UiThread
  public FindHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.asvStatus = Utils.findRequiredViewAsType(source, R.id.asv_status, "field 'asvStatus'", AutnStatusView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.llyUser = Utils.findRequiredViewAsType(source, R.id.lly_user, "field 'llyUser'", LinearLayout.class);
    target.rlyItem = Utils.findRequiredViewAsType(source, R.id.rly_item, "field 'rlyItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLabel = null;
    target.ivBookCover = null;
    target.tvBookTitle = null;
    target.tvAuthor = null;
    target.rivHead = null;
    target.tvNickName = null;
    target.asvStatus = null;
    target.tvSchool = null;
    target.llyUser = null;
    target.rlyItem = null;

    this.target = null;
  }
}
