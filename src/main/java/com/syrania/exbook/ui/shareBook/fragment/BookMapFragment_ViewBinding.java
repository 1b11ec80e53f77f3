/*
 * Wires a BookMapFragment to its views. The constructor fills two view fields and gives each view
 * listed in CLICK_IDS a debounced listener that calls onViewClicked, and unbind clears all of it
 * again. unbind works once, because it clears target and a second call throws.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrania.exbook.R;

/**
 * Binding for BookMapFragment: fills the two view fields and sends clicks on the fourteen ids of
 * its @OnClick (written there as numbers) to onViewClicked(View).
 */
public class BookMapFragment_ViewBinding<T extends BookMapFragment> implements Unbinder {
  /**
   * Each id pairs with the view at the same index in clickViews, which is how unbind finds the
   * listeners to remove.
   */
  private static final int[] CLICK_IDS = {2131755195, 2131755196, 2131755197, 2131755478, 2131755776,
      2131755573, 2131755332, 2131755778, 2131755777, 2131755779, 2131755780, 2131755781, 2131755782, 2131755783};

  protected T target;

  /**
   * Holds each clickable view so unbind can detach its listener.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public BookMapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBarSearchTv = Utils.findRequiredViewAsType(source, R.id.title_bar_search_tv, "field 'titleBarSearchTv'", TextView.class);
    target.rlyMap = Utils.findRequiredViewAsType(source, R.id.rly_map, "field 'rlyMap'", RelativeLayout.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // findRequiredView throws if an id is missing from the layout, naming onViewClicked in the
      // message.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
      // next main-thread turn, so a double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarSearchTv = null;
    target.rlyMap = null;

    for (int i = 0; i < clickViews.length; i++) {
      // The listeners are removed so the views no longer hold on to the fragment through them.
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }

    this.target = null;
  }
}
