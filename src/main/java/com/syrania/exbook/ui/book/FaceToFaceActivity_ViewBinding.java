/*
 * Binds the views of `FaceToFaceActivity` and wires its back button to `onClick`. The constructor
 * finds each view by id, casts it, and stores it on the target. It also keeps the back button's
 * view in a field, so `unbind` can remove the listener before clearing everything. A second
 * `unbind` throws.
 */
package com.syrania.exbook.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class FaceToFaceActivity_ViewBinding<T extends FaceToFaceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so `unbind` can detach the click listener; the target's own field is nulled separately.
   */
  private View titleBarBackView;

  @UiThread
  public FaceToFaceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Finds and casts the view in two steps, keeping the uncast `View` in `view` for the listener.
    // The message names both the field and the method that need it.
    target.titleBarBackIv = Utils.castView(view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onClick'"), R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
    titleBarBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls `finish` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarBackIv = null;
    target.titleNameTv = null;
    target.titleBarSearchTv = null;
    target.ivQrCode = null;

    // Removing the listener ensures the view no longer holds a reference that calls back into the
    // activity.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;

    this.target = null;
  }
}
