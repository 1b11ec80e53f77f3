/*
 * Outer ScrollView that holds a title above a paged content area and decides, for each gesture,
 * whether it or the inner list scrolls. Upward drags are stolen until the title has scrolled away.
 * Downward drags are stolen only once the inner list reports that it is at its top. Callers supply
 * the title, the content view and the current inner scrollable; the content is kept at least as
 * tall as this view, so the full title height stays scrollable.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.syrania.exbook.ui.circle.special.SpecialFragment2;

/**
 * 外层滚动：先把顶部标题区滚上去，标题收起后把滑动交给内层列表；
 * 下拉时内层列表到顶了才由外层把标题拉回来
 */
public class DoubleScrollView extends ScrollView {
    private final int touchSlop;
    private View titleView;
    private View contentView;
    private View innerView;
    private float downY;

    public DoubleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setupTitleView(View view) {
        titleView = view;
    }

    /** 标题下面的内容区，至少和本视图一样高，好让标题能完全滚出去 */
    public void setContentView(View view) {
        contentView = view;
        // Height is 0 before the first layout; onSizeChanged applies the minimum later.
        if (getHeight() > 0) view.setMinimumHeight(getHeight());
    }

    /** 当前页里能滚动的 view，可传 view 本身或 SpecialFragment2 页面 */
    public void setContentInnerScrollableView(Object page) {
        // Any other type leaves innerView unchanged.
        if (page instanceof SpecialFragment2) {
            innerView = ((SpecialFragment2) page).getScrollView();
        } else if (page instanceof View) {
            innerView = (View) page;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (contentView != null) contentView.setMinimumHeight(h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Passed to super so the ScrollView records its own drag start, while returning
                // false still lets the child receive the gesture.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point for the whole gesture, not from the previous move.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop) return false;
                int titleHeight = titleView == null ? 0 : titleView.getHeight();
                // On an upward drag, intercepts while the title is partly visible; for example,
                // with a 300 px title and scrollY 120 this returns true. With no title set, the
                // height is 0 and this is always false.
                if (dy < 0) return getScrollY() < titleHeight;
                // On a downward drag, intercepts only when the outer view is scrolled and the
                // inner list cannot scroll further up, or when no inner view is set.
                return getScrollY() > 0 && (innerView == null || !innerView.canScrollVertically(-1));
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
