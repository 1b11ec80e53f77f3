/*
 * Tab strip bound to a ViewPager by setViewPager, which builds one TextView per adapter page
 * title, each switching the pager on click, and registers a page listener. Scrolling stores the
 * position and fraction, centers the tab and redraws; onDraw slides a 3dp indicator between the
 * current and next tab by that fraction; selection recolors the titles. Each tab's minimum width
 * is an equal share, so a few tabs fill the width while many overflow and scroll.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题（PagerAdapter.getPageTitle），点标题切页，
 * 选中页的标题变色，下面的指示条跟着翻页滑动。标签少时平分宽度，多时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float density;
    private ViewPager pager;
    private int current;
    /**
     * Fraction from 0 to 1 of the way from the current page toward the next one, as reported by
     * onPageScrolled.
     */
    private float offset;
    private int textColor = 0xFF666666;
    private final int selectedColor = 0xFF3D8AF7;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Stretches the tab row to the strip width when the tabs are narrower in total.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Ensures onDraw runs, since it draws the baseline and the indicator.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColorResource(int resId) {
        // Recolors at once; when called before setViewPager it only stores the color, because
        // there are no tabs yet.
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabColors();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current = position;
                offset = positionOffset;
                View tab = tabs.getChildAt(position);
                // Centers the tab. For example, with a strip 1080 wide and a tab at left 900 with
                // width 200: 900 - (1080 - 200) / 2 = 460.
                if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors();
            }
        });
        // Rebuilding removes the old tabs so the row matches the current adapter.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // No adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        current = pager.getCurrentItem();
        // Width is 0 before the first layout; onSizeChanged applies the share later.
        fitTabs(getWidth());
        updateTabColors();
    }

    private void updateTabColors() {
        // With no pager, -1 matches no tab, so every tab uses textColor.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == selected ? selectedColor : textColor);
        }
    }

    /** 标签少时平分宽度 */
    private void fitTabs(int width) {
        int count = tabs.getChildCount();
        // With no tabs the loop skips the division. For example, width 1080 with 4 tabs gives each
        // at least 270, and wider titles keep their own width.
        for (int i = 0; i < count; i++) {
            ((TextView) tabs.getChildAt(i)).setMinWidth(width / count);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitTabs(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(0xFFE5E5E5);
        // 1dp gray baseline across the whole tab row.
        canvas.drawRect(0, height - density, tabs.getWidth(), height, paint);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        // For example, with the current tab spanning 0 to 200, the next spanning 200 to 450 and
        // offset 0.5, the indicator spans 100 to 325.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        paint.setColor(selectedColor);
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }
}
