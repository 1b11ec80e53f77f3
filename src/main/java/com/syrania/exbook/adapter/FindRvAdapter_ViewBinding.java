/*
 * Connects a FindRvAdapter to the eight views of one item layout and later lets go of them. The
 * constructor finds each view under the source view by resource id and stores it directly in the
 * adapter's fields. unbind sets those same fields and the stored target back to null, so each
 * binding can be released only once.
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
import com.syrania.exbook.view.AutnStatusView;
import com.syrania.exbook.view.RoundImageView;

public class FindRvAdapter_ViewBinding<T extends FindRvAdapter> implements Unbinder {
  /**
   * The adapter being filled. unbind nulls it, which is how a repeated unbind is caught.
   */
  protected T target;

  @UiThread
  public FindRvAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the quoted field name
    // in the message.
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.asvStatus = Utils.findRequiredViewAsType(source, R.id.asv_status, "field 'asvStatus'", AutnStatusView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLabel = null;
    target.ivBookCover = null;
    target.tvBookTitle = null;
    target.tvAuthor = null;
    target.rivHead = null;
    target.tvNickName = null;
    target.asvStatus = null;
    target.tvSchool = null;

    this.target = null;
  }
}
