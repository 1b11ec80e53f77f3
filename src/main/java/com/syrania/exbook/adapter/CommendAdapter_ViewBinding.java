/*
 * Fills the view fields of a CommendAdapter from one row view and later clears them again. The
 * constructor looks up eleven views by resource id inside the given source view and stores each
 * one, cast to its widget class, into the matching field of the target. unbind nulls those same
 * fields and then drops the target. The constructor must run before unbind, and a second unbind on
 * the same instance throws.
 */
package com.syrania.exbook.adapter;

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

public class CommendAdapter_ViewBinding<T extends CommendAdapter> implements Unbinder {
  /**
   * The adapter whose fields are filled. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public CommendAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the quoted field description if the id is missing
    // from source or the view found there is not of the requested class. The row layout must
    // therefore hold all eleven ids with matching widget types.
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.ivLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'ivLabel'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.asvStatus = Utils.findRequiredViewAsType(source, R.id.asv_status, "field 'asvStatus'", AutnStatusView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llyUser = Utils.findRequiredViewAsType(source, R.id.lly_user, "field 'llyUser'", LinearLayout.class);
    target.rlyItem = Utils.findRequiredViewAsType(source, R.id.rly_item, "field 'rlyItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the guard and the clearing steps below all work on
    // the same reference.
    T target = this.target;
    // A second call stops here, because the first call ended by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBookCover = null;
    target.ivLabel = null;
    target.tvBookTitle = null;
    target.tvStatus = null;
    target.tvAuthor = null;
    target.rivHead = null;
    target.tvNickName = null;
    target.asvStatus = null;
    target.tvTime = null;
    target.llyUser = null;
    target.rlyItem = null;

    // Clearing the target is done last, so every field is already nulled before the guard is armed
    // for later calls.
    this.target = null;
  }
}
