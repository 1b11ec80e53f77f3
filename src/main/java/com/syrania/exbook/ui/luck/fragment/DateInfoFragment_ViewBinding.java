/*
 * Connects DateInfoFragment's annotated fields to views in the inflated layout and sends clicks on
 * five of them to onViewClicked. The constructor looks up each id in source and fails if a view is
 * missing or of the wrong type. It keeps its own references to the clickable views so that unbind
 * can detach their listeners after clearing the fragment's fields. unbind then drops the target,
 * and a second call throws.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;

public class DateInfoFragment_ViewBinding<T extends DateInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Held apart from the target's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View ivBackView;

  private View rivHeadAView;

  private View rivHeadBView;

  private View tvAffirmBtnView;

  private View llyChangeHintView;

  /**
   * Marked to run on the UI thread, since it looks up views and sets listeners on them.
   */
  @UiThread
  public DateInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the exception message if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // on the next main-loop pass, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.riv_head_a, "field 'rivHeadA' and method 'onViewClicked'");
    target.rivHeadA = Utils.castView(view, R.id.riv_head_a, "field 'rivHeadA'", RoundImageView.class);
    rivHeadAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.riv_head_b, "field 'rivHeadB' and method 'onViewClicked'");
    target.rivHeadB = Utils.castView(view, R.id.riv_head_b, "field 'rivHeadB'", RoundImageView.class);
    rivHeadBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one call, and no extra reference is
    // kept for them.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm_btn, "field 'tvAffirmBtn' and method 'onViewClicked'");
    target.tvAffirmBtn = Utils.castView(view, R.id.tv_affirm_btn, "field 'tvAffirmBtn'", TextView.class);
    tvAffirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lly_change_hint, "field 'llyChangeHint' and method 'onViewClicked'");
    target.llyChangeHint = Utils.castView(view, R.id.lly_change_hint, "field 'llyChangeHint'", LinearLayout.class);
    llyChangeHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNameA = Utils.findRequiredViewAsType(source, R.id.tv_name_a, "field 'tvNameA'", TextView.class);
    target.tvNameB = Utils.findRequiredViewAsType(source, R.id.tv_name_b, "field 'tvNameB'", TextView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so every field and listener is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields and listeners below would already be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.rivHeadA = null;
    target.rivHeadB = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvTopic = null;
    target.tvBookTitle = null;
    target.tvAffirmBtn = null;
    target.tvHint = null;
    target.llyChangeHint = null;
    target.tvNameA = null;
    target.tvNameB = null;
    target.llyContent = null;

    // Each listener captures target, so removing it keeps the views from holding the fragment
    // after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rivHeadAView.setOnClickListener(null);
    rivHeadAView = null;
    rivHeadBView.setOnClickListener(null);
    rivHeadBView = null;
    tvAffirmBtnView.setOnClickListener(null);
    tvAffirmBtnView = null;
    llyChangeHintView.setOnClickListener(null);
    llyChangeHintView = null;

    // Marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
