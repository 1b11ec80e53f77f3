/*
 * Attaches a UserPhotoAdapter's ivPhoto field to the iv_photo view under a source view and clears
 * it on unbind.
 */
package com.syrania.exbook.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class UserPhotoAdapter_ViewBinding<T extends UserPhotoAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public UserPhotoAdapter_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if iv_photo is absent or is not an ImageView.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;

    this.target = null;
  }
}
