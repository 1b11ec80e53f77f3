/*
 * Binds LibBookFragment's annotated fields to views found in the inflated root and attaches its
 * two click handlers. The constructor looks up each view with ButterKnife's required-view helpers,
 * which throw when an id is missing or has the wrong type. It wraps the iv_option and tv_bind_card
 * clicks in debouncing listeners that call onViewClicked and onBindClicked. unbind must be called
 * once: it nulls every field, detaches both listeners and clears the target, and a second call
 * throws.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class LibBookFragment_ViewBinding<T extends LibBookFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been nulled.
   */
  private View ivOptionView;

  /**
   * tv_bind_card has no field on the target, so this reference is the only handle for removing its
   * listener.
   */
  private View bindCardView;

  @UiThread
  public LibBookFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    View view;
    // iv_option is both a field and a click target, so the view is found first and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.iv_option, "field 'ivOption' and method 'onViewClicked'");
    target.ivOption = Utils.castView(view, R.id.iv_option, "field 'ivOption'", ImageView.class);
    ivOptionView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llyLibHint = Utils.findRequiredViewAsType(source, R.id.lly_lib_hint, "field 'llyLibHint'", LinearLayout.class);
    target.actionBorrowBook = Utils.findRequiredViewAsType(source, R.id.action_borrow_book, "field 'actionBorrowBook'", FloatingActionButton.class);
    target.actionScanUpload = Utils.findRequiredViewAsType(source, R.id.action_scan_upload, "field 'actionScanUpload'", FloatingActionButton.class);
    target.multipleActions = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'multipleActions'", FloatingActionsMenu.class);
    target.llyNoBind = Utils.findRequiredViewAsType(source, R.id.lly_no_bind, "field 'llyNoBind'", LinearLayout.class);
    target.llyMaintenance = Utils.findRequiredViewAsType(source, R.id.lly_maintenance, "field 'llyMaintenance'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_card, "method 'onBindClicked'");
    bindCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; this guard makes a second call fail instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvBook = null;
    target.tvHint = null;
    target.ivOption = null;
    target.llyLibHint = null;
    target.actionBorrowBook = null;
    target.actionScanUpload = null;
    target.multipleActions = null;
    target.llyNoBind = null;
    target.llyMaintenance = null;

    // Detaching listeners releases the inner classes that capture target, so the fragment is no
    // longer reachable from the views.
    ivOptionView.setOnClickListener(null);
    ivOptionView = null;
    bindCardView.setOnClickListener(null);
    bindCardView = null;

    this.target = null;
  }
}
