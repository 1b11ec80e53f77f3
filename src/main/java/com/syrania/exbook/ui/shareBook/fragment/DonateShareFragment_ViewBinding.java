/*
 * Binds DonateShareFragment's ten view fields from the inflated layout and routes the share
 * button's clicks to onViewClicked(), then clears all of it in unbind().
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;
import com.ruffian.library.RTextView;

/**
 * Each lookup is required: a missing id makes the constructor throw an IllegalStateException built
 * from the description string, before the later fields are set.
 */
public class DonateShareFragment_ViewBinding<T extends DonateShareFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the share button separately so unbind() can remove its listener after the target's field
   * is already null.
   */
  private View viewRtvShare;

  @UiThread
  public DonateShareFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tvHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_share, "field 'rtvShare' and method 'onViewClicked'");
    target.rtvShare = Utils.castView(view, R.id.rtv_share, "field 'rtvShare'", RTextView.class);
    viewRtvShare = view;
    // The debouncing listener ignores a click that follows too closely after another, so one tap
    // starts one capture and share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.ivImg = null;
    target.tvNickName = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.rtvShare = null;
    target.llyContent = null;

    // Dropping the listener removes the button's path back to the fragment through the anonymous
    // class.
    viewRtvShare.setOnClickListener(null);
    viewRtvShare = null;

    this.target = null;
  }
}
