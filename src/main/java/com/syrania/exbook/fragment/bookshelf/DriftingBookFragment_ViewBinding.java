package com.syrania.exbook.fragment.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.syrania.exbook.R;

/**
 * Binds tvTitle from the source view when constructed.
 */
public class DriftingBookFragment_ViewBinding<T extends DriftingBookFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DriftingBookFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = d.b(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
  }

  @Override
  @CallSuper
  public void a() {
    T target = this.target;
    // Can run only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field stops the fragment from holding the view after unbinding.
    target.tvTitle = null;

    this.target = null;
  }
}
