/*
 * Wires an ArticleActivity to the views under source and hooks up its three clickable views. The
 * constructor looks up each id, casts the view to the field's declared type and stores it straight
 * into the target's fields, so those fields must be visible to this class and typed to match. The
 * head image, follow label and retry button forward taps back to the target. unbind reverses all
 * of this and may run only once.
 */
package com.syrania.exbook.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.syrania.exbook.view.RoundImageView;
import com.syrania.exbook.view.SmileyLoadingView;
import com.tencent.smtt.sdk.WebView;

public class ArticleActivity_ViewBinding<T extends ArticleActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind detects that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept apart from the target's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View ivHeadView;

  private View tvFollowView;

  private View errorBtnRetryView;

  @UiThread
  public ArticleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is missing
    // from source, so every id below must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous tap has been handled,
    // so a rapid double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so that onViewClicked(View), shared by the head image and the
        // follow label, can tell them apart.
        target.onViewClicked(v);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLookView = Utils.findRequiredViewAsType(source, R.id.tv_look_view, "field 'tvLookView'", TextView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    // The field's type is the Tencent SDK WebView, so the layout must declare that class at this
    // id or the typed lookup fails.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.nsvScroll = Utils.findRequiredViewAsType(source, R.id.nsv_scroll, "field 'nsvScroll'", NestedScrollView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
    target.llyLoading = Utils.findRequiredViewAsType(source, R.id.lly_loading, "field 'llyLoading'", LinearLayout.class);
    target.rlyFail = Utils.findRequiredViewAsType(source, R.id.rly_fail, "field 'rlyFail'", RelativeLayout.class);
    target.tvMsgError = Utils.findRequiredViewAsType(source, R.id.tv_msg_error, "field 'tvMsgError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.error_btn_retry, "field 'errorBtnRetry' and method 'onViewClicked'");
    target.errorBtnRetry = Utils.castView(view, R.id.error_btn_retry, "field 'errorBtnRetry'", TextView.class);
    errorBtnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the two handlers above, retry calls the no-argument onViewClicked overload, so
        // ArticleActivity needs both signatures.
        target.onViewClicked();
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", SmileyLoadingView.class);
    target.llyComment = Utils.findRequiredViewAsType(source, R.id.lly_comment, "field 'llyComment'", LinearLayout.class);
    target.rvHead = Utils.findRequiredViewAsType(source, R.id.rv_head, "field 'rvHead'", RecyclerView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view tree.
    target.ivHead = null;
    target.tvNickName = null;
    target.tvVip = null;
    target.tvSign = null;
    target.tvFollow = null;
    target.tvTime = null;
    target.tvLookView = null;
    target.tvTags = null;
    target.webView = null;
    target.tvNoComment = null;
    target.tvTitle = null;
    target.nsvScroll = null;
    target.llyContent = null;
    target.llyLoading = null;
    target.rlyFail = null;
    target.tvMsgError = null;
    target.errorBtnRetry = null;
    target.progressbar = null;
    target.llyComment = null;
    target.rvHead = null;
    target.tvPower = null;

    // Listeners are removed because the anonymous listeners capture target; left in place, they
    // would keep the activity reachable from the views.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    errorBtnRetryView.setOnClickListener(null);
    errorBtnRetryView = null;

    this.target = null;
  }
}
