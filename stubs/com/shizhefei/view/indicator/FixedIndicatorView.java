// Stand-in for ViewPagerIndicator's FixedIndicatorView, written from how this app calls it: a row of equally wide
// tabs from the adapter; a tab click selects its page, the selected tab gets the selected text style and the
// colour bar is drawn under it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ColorBar scrollBar;
    private OnTransitionTextListener transition;
    private final Paint paint = new Paint();
    private int selected;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transition = listener;
        select(selected);
    }

    void bind(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The bar and tab text change only once a page is selected. The library's indicator moves
        // the bar and blends the tab styles with the swipe offset while the pages scroll.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (transition != null) transition.onSelected(getChildAt(i), i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (scrollBar == null || tab == null) return;
        paint.setColor(scrollBar.color);
        canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.height, tab.getRight(), getHeight(), paint);
    }
}
