/*
 * Binds FriendShareFragment's twelve view fields from the inflated layout and sends clicks on the
 * back arrow and the share text to the same onViewClicked(View) handler. The constructor runs
 * before the fragment's initMap, which adds the MapView into the llyMap bound here. unbind()
 * reverses every field and both listeners.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Lookups are required, so a layout missing any id stops the constructor with an
 * IllegalStateException that names the field or method.
 */
public class FriendShareFragment_ViewBinding<T extends FriendShareFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so unbind() can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewTitleBarBackIv;

  private View viewTvShare;

  @UiThread
  public FriendShareFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    viewTitleBarBackIv = view;
    // Passing the view lets the fragment's switch on getId() choose between popping the screen and
    // sharing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    // The debouncing listener drops a click that arrives too soon after another, so a double tap
    // does not capture and share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llyMap = Utils.findRequiredViewAsType(source, R.id.lly_map, "field 'llyMap'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rivHead = null;
    target.tvUserName = null;
    target.ivBookCover = null;
    target.tvBookTitle = null;
    target.tvAuthor = null;
    target.tvLocation = null;
    target.llyContent = null;
    target.tvShare = null;
    target.llyMap = null;

    viewTitleBarBackIv.setOnClickListener(null);
    viewTitleBarBackIv = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;

    // Clearing target last makes it the marker that the guard above checks.
    this.target = null;
  }
}
