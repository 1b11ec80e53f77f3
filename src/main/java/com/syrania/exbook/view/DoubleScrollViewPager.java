/*
 * ViewPager whose measured height is forced to the value given by setTagHeight instead of whatever
 * height its scrolling parent offers.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * DoubleScrollView 里的 ViewPager：高度由 setTagHeight 指定（外层高度减去标签栏）
 */
public class DoubleScrollViewPager extends ViewPager {
    private int tagHeight;

    public DoubleScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagHeight(int height) {
        tagHeight = height;
        // Requests a new layout so the new height takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive height overrides the parent's spec; 0 falls back to normal measuring.
        if (tagHeight > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(tagHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
