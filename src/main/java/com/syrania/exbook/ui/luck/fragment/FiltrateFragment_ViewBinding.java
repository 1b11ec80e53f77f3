/*
 * Connects FiltrateFragment's ten annotated fields to layout views and sends clicks on the back
 * and ok views to onViewClicked. The two clickable views have no field in the fragment, so this
 * object holds the only references to them. unbind clears the fields, uses those references to
 * drop the listeners, then forgets the target.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RangeSeekBar;
import com.lizhe.toggle_button.ToggleButton;

public class FiltrateFragment_ViewBinding<T extends FiltrateFragment> implements Unbinder {
  /**
   * Non-null until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  private View ivBackView;

  /**
   * The tv_ok view, kept only so unbind can remove its listener.
   */
  private View okView;

  @UiThread
  public FiltrateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", RangeSeekBar.class);
    target.seekbar2 = Utils.findRequiredViewAsType(source, R.id.seekbar2, "field 'seekbar2'", RangeSeekBar.class);
    target.seekbar3 = Utils.findRequiredViewAsType(source, R.id.seekbar3, "field 'seekbar3'", RangeSeekBar.class);
    target.toggleCloseAll = Utils.findRequiredViewAsType(source, R.id.toggle_close_all, "field 'toggleCloseAll'", ToggleButton.class);
    target.rbNan = Utils.findRequiredViewAsType(source, R.id.rb_nan, "field 'rbNan'", RadioButton.class);
    target.rbNv = Utils.findRequiredViewAsType(source, R.id.rb_nv, "field 'rbNv'", RadioButton.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    target.llyCloseChat = Utils.findRequiredViewAsType(source, R.id.lly_close_chat, "field 'llyCloseChat'", LinearLayout.class);
    target.tbCloseFriend = Utils.findRequiredViewAsType(source, R.id.tb_close_friend, "field 'tbCloseFriend'", ToggleButton.class);
    // Looked up for its click handler only; the description string names the method because there
    // is no field to fill.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seekbar1 = null;
    target.seekbar2 = null;
    target.seekbar3 = null;
    target.toggleCloseAll = null;
    target.rbNan = null;
    target.rbNv = null;
    target.rbAll = null;
    target.rgGroup = null;
    target.llyCloseChat = null;
    target.tbCloseFriend = null;

    // The listeners capture target, so removing them keeps the views from holding the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
