/*
 * Binds the three views of SelectDemandActivity from its layout and routes clicks on the back and
 * search views to onViewClicked; unbind reverses all of it. The constructor throws through
 * findRequiredView when any of the ids is missing from the source view.
 */
package com.syrania.exbook.ui.circle.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class SelectDemandActivity_ViewBinding<T extends SelectDemandActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener, because the search view has no field on the
   * target.
   */
  private View viewIvSearch;

  private View viewTvBack;

  @UiThread
  public SelectDemandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", ImageView.class);
    viewTvBack = view;
    // DebouncingOnClickListener drops rapid repeat taps, then calls onViewClicked with the tapped
    // view, whose id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.rvArticle = Utils.findRequiredViewAsType(source, R.id.rv_article, "field 'rvArticle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.etKeyword = null;
    target.rvArticle = null;

    // Listeners are removed as well as the fields, because each listener holds the target
    // activity.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    this.target = null;
  }
}
