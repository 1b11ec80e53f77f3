/*
 * ButterKnife binder that fills the fragment's tvTitle from the inflated view, failing if tv_title
 * is absent, and clears it again on unbind. Unbinding a second time throws IllegalStateException
 * because target is nulled after the first unbind.
 */
package com.syrania.exbook.fragment.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

public class DriftingBookFragment_ViewBinding<T extends DriftingBookFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DriftingBookFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
