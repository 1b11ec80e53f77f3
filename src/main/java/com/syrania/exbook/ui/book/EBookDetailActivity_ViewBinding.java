/*
 * Connects the bound fields of `EBookDetailActivity` to the views in its layout, and clears them
 * again on `unbind`. The constructor finds each view by id in `source`, casts it, and stores it on
 * the target. A missing view or a view of the wrong type throws, naming the field. `unbind` sets
 * every field to null and then drops the target, so a second call fails.
 */
package com.syrania.exbook.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.ExpandableTextView;

/**
 * `T` lets subclasses of the activity reuse this binding; the same fields are set on any subclass
 * instance.
 */
public class EBookDetailActivity_ViewBinding<T extends EBookDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EBookDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name appears in
    // the exception message when it does not.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.detailDescTv = Utils.findRequiredViewAsType(source, R.id.detail_desc_tv, "field 'detailDescTv'", TextView.class);
    target.expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", ImageButton.class);
    target.etvDetailDesc = Utils.findRequiredViewAsType(source, R.id.etv_detail_desc, "field 'etvDetailDesc'", ExpandableTextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    target.llyTop = Utils.findRequiredViewAsType(source, R.id.lly_top, "field 'llyTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling `target` at the end makes this check fail on a second `unbind`, so double clears
    // surface as an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBg = null;
    target.ivBack = null;
    target.ivBookCover = null;
    target.detailDescTv = null;
    target.expandCollapse = null;
    target.etvDetailDesc = null;
    target.tvNew = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvDown = null;
    target.llyTop = null;

    this.target = null;
  }
}
