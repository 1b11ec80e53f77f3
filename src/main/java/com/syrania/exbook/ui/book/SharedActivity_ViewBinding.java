/*
 * Connects SharedActivity's @BindView fields to the views of a layout and routes taps on the share
 * text to onViewClicked. The constructor fills each field by id and keeps the share view so that
 * unbind can detach its listener. unbind then clears every field and the stored target, so it can
 * run only once.
 */
package com.syrania.exbook.ui.book;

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

public class SharedActivity_ViewBinding<T extends SharedActivity> implements Unbinder {
  protected T target;

  private View tvShareView;

  @UiThread
  public SharedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts it; a missing view or a wrong
    // type throws instead of leaving the field null.
    target.ivSb = Utils.findRequiredViewAsType(source, R.id.iv_sb, "field 'ivSb'", ImageView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvSbHint = Utils.findRequiredViewAsType(source, R.id.tv_sb_hint, "field 'tvSbHint'", TextView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
    // The share view is looked up once and then used both for the field and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    // Kept so that unbind removes the listener from the same view it was set on.
    tvShareView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap starts
    // one capture and share, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind has cleared target, any further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSb = null;
    target.tvBookTitle = null;
    target.ivBookCover = null;
    target.tvAuthor = null;
    target.tvUserName = null;
    target.tvSbHint = null;
    target.llyContent = null;
    target.tvShare = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tvShareView.setOnClickListener(null);
    tvShareView = null;

    this.target = null;
  }
}
