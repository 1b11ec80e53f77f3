/*
 * Binds AdminArticleActivity's annotated fields to views found in a source view and routes
 * back-icon clicks to onViewClicked; unbind reverses this. The constructor must run before the
 * activity uses those fields. unbind may run only once, because it clears target and throws on a
 * second call.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class AdminArticleActivity_ViewBinding<T extends AdminArticleActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been nulled.
   */
  private View titleBarBackIvView;

  @UiThread
  public AdminArticleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, with a message naming the field and method
    // that need it. The same view is cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
    target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackIvView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyTitleTopBar = Utils.findRequiredViewAsType(source, R.id.rly_title_top_bar, "field 'rlyTitleTopBar'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llyContent = Utils.findRequiredViewAsType(source, R.id.lly_content, "field 'llyContent'", LinearLayout.class);
  }

  /**
   * Nulls each bound field and removes the back-icon listener, so the view no longer holds a
   * reference to the activity through it. Clearing target marks the binding as spent.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.rlyTitleTopBar = null;
    target.rvList = null;
    target.llyContent = null;

    titleBarBackIvView.setOnClickListener(null);
    titleBarBackIvView = null;

    this.target = null;
  }
}
