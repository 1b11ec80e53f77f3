/*
 * Wires a SpecialDetailsActivity to the views inside a source view: the constructor looks up each
 * required view, casts it into the matching target field and attaches debounced click listeners,
 * and unbind reverses all of it. The four private View fields keep the views that received
 * listeners, so unbind can detach them, including iv_submit, which has no target field. The
 * constructor must run before unbind, and unbind can run only once, because a second call finds
 * target null and throws.
 */
package com.syrania.exbook.ui.circle.special;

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

public class SpecialDetailsActivity_ViewBinding<T extends SpecialDetailsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  private View view2131755694;

  private View view2131755873;

  private View view2131756006;

  private View view2131756007;

  @UiThread
  public SpecialDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llyAdmin = Utils.findRequiredViewAsType(source, R.id.lly_admin, "field 'llyAdmin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onViewClicked'");
    target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    view2131755694 = view;
    // The iv_open listener calls the no-argument onViewClicked. The other three listeners pass the
    // clicked view, so the target needs both overloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.riv_head, "field 'rivHead' and method 'onViewClicked'");
    target.rivHead = Utils.castView(view, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    view2131755873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onViewClicked'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    view2131756006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_submit is looked up only for its click listener; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.iv_submit, "method 'onViewClicked'");
    view2131756007 = view;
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
    // Guards against a second unbind, since the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyAdmin = null;
    target.ivOpen = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvInfo = null;
    target.rivHead = null;
    target.tvUserName = null;
    target.tvChat = null;

    // Listeners are removed through the kept views because the target's view fields were just
    // nulled, and iv_submit never had a field.
    view2131755694.setOnClickListener(null);
    view2131755694 = null;
    view2131755873.setOnClickListener(null);
    view2131755873 = null;
    view2131756006.setOnClickListener(null);
    view2131756006 = null;
    view2131756007.setOnClickListener(null);
    view2131756007 = null;

    this.target = null;
  }
}
