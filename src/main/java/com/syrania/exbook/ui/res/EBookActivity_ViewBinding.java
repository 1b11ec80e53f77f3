/*
 * Connects an EBookActivity to its views. The constructor must run before unbind; it fills
 * titleNameTv and gives both icons a listener that calls the same target method, which tells them
 * apart by view id. unbind then drops those links, and a second call throws.
 */
package com.syrania.exbook.ui.res;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

/**
 * Binds the title field and routes clicks on the back and download icons to onViewClicked. unbind()
 * reverses this.
 */
public class EBookActivity_ViewBinding<T extends EBookActivity> implements Unbinder {
  protected T target;

  private View titleBarBackView;
  private View downloadView;

  @UiThread public EBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is used in the error raised when the id is missing from source.
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'onViewClicked'");
    titleBarBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double tap
    // cannot open DownloadActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "method 'onViewClicked'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleNameTv = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
