/*
 * ScrollView that forwards each scroll position change, with the new and old offsets, to one
 * ScrollListener after its own handling.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syrania.exbook.config.ScrollListener;

/**
 * 把滚动位置的变化报给 ScrollListener 的 ScrollView
 */
public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, changes are ignored; setting a new listener replaces the previous
        // one.
        if (scrollListener != null) scrollListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
