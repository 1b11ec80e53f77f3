/*
 * Callback that an ObservableScrollView reports scroll changes to, with the new and old x and y
 * offsets.
 */
package com.syrania.exbook.config;

import com.syrania.exbook.view.ObservableScrollView;

/**
 * ObservableScrollView的滑动监听
 */
public interface ScrollListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
