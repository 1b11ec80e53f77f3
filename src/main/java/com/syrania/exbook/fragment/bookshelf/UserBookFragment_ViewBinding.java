/*
 * Binds UserBookFragment's four annotated fields to views in the inflated root and sends both
 * floating-button clicks to onViewClicked. Each lookup uses ButterKnife's required-view helpers,
 * which throw when an id is missing or has the wrong type. Both buttons get debouncing listeners
 * that pass the clicked view, so the fragment can switch on its id. unbind nulls the fields,
 * detaches both listeners and clears the target; calling it again throws.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class UserBookFragment_ViewBinding<T extends UserBookFragment> implements Unbinder {
  protected T target;

  /**
   * The two buttons are not fields on the target, so these references are the only way to remove
   * their listeners in unbind.
   */
  private View scanUploadView;

  private View borrowBookView;

  @UiThread
  public UserBookFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.llyLibHint = Utils.findRequiredViewAsType(source, R.id.lly_lib_hint, "field 'llyLibHint'", LinearLayout.class);
    target.multipleActions = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'multipleActions'", FloatingActionsMenu.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_scan_upload, "method 'onViewClicked'");
    scanUploadView = view;
    // p0 is the clicked view; the fragment switches on its id to pick the activity to open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_borrow_book, "method 'onViewClicked'");
    borrowBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvBook = null;
    target.llyLibHint = null;
    target.multipleActions = null;

    scanUploadView.setOnClickListener(null);
    scanUploadView = null;
    borrowBookView.setOnClickListener(null);
    borrowBookView = null;

    this.target = null;
  }
}
