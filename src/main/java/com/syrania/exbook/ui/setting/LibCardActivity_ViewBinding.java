/*
 * Butter Knife style binding for LibCardActivity. The constructor writes three required TextViews
 * into the target's fields and routes taps on the title-bar back icon to target.onViewClicked().
 * unbind() is meant to run once, after construction, and undoes both steps.
 */
package com.syrania.exbook.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

/**
 * Binds LibCardActivity's three text views and the back icon's click. unbind() releases them, and a
 * second unbind() throws because target is already null.
 */
public class LibCardActivity_ViewBinding<T extends LibCardActivity> implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind() sets it to null, which is how a repeated
   * unbind() is detected.
   */
  protected T target;

  /**
   * Kept so that unbind() can detach the click listener that the constructor attached.
   */
  private View backView;

  @UiThread
  public LibCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent from source or
    // the view is not a TextView.
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvLibCode = Utils.findRequiredViewAsType(source, R.id.tv_lib_code, "field 'tvLibCode'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
    // The debouncing listener ignores rapid repeat taps, so a double tap calls onViewClicked once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so that the null check and the clearing below act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSchool = null;
    target.tvLibCode = null;
    target.tvUserName = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
