/*
 * Binds the five annotated view fields of a DonateRankUserAdapter to views found by id in a row
 * view, and nulls them in unbind. The constructor has to run first, and unbind can succeed only
 * once.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class DonateRankUserAdapter_ViewBinding<T extends DonateRankUserAdapter> implements Unbinder {
  /**
   * This holds the adapter being filled. It is null once unbind has run.
   */
  protected T target;

  @UiThread
  public DonateRankUserAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws with the quoted field description if its id is missing or its view has
    // another class. The layout must hold every id, including lly_content.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBookCount = Utils.findRequiredViewAsType(source, R.id.tv_book_count, "field 'tvBookCount'", TextView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRank = null;
    target.rivHead = null;
    target.tvName = null;
    target.tvBookCount = null;
    target.llyContent = null;

    // Nulling target last makes any later unbind throw.
    this.target = null;
  }
}
