/*
 * Fills BorrowsActivity's seven @BindView fields from a layout and clears them again. The
 * constructor looks up each view by id, and unbind nulls every field and the stored target, so a
 * second unbind throws.
 */
package com.syrania.exbook.ui.borrow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.PagerSlidingTabStrip;

public class BorrowsActivity_ViewBinding<T extends BorrowsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BorrowsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, so after
    // binding no bound field is null.
    target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.llyOutBook = Utils.findRequiredViewAsType(source, R.id.lly_out_book, "field 'llyOutBook'", RelativeLayout.class);
    target.llyGetBook = Utils.findRequiredViewAsType(source, R.id.lly_get_book, "field 'llyGetBook'", RelativeLayout.class);
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", PagerSlidingTabStrip.class);
    // No click handlers are bound here; BorrowsActivity sets its own listeners in initListener.
    target.vpBorrowMsg = Utils.findRequiredViewAsType(source, R.id.vp_borrow_msg, "field 'vpBorrowMsg'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.llyOutBook = null;
    target.llyGetBook = null;
    target.slidingTabs = null;
    target.vpBorrowMsg = null;

    // Dropping the reference lets the activity be collected even while this binding object is
    // still held.
    this.target = null;
  }
}
