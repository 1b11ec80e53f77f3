/*
 * ViewPager that shows neighbouring pages beside the current one and scales and fades each page by
 * its distance from the middle slot.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画廊式 ViewPager：两边露出相邻的页，离中间越远的页越小越淡
 */
public class GallerView extends ViewPager {

    public GallerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pads each side by a quarter of the screen width, so on a full-width pager each page
        // takes half the width.
        int side = getResources().getDisplayMetrics().widthPixels / 4;
        setPadding(side, 0, side, 0);
        setClipToPadding(false);
        setClipChildren(false);
        // Keeps the side pages alive so the revealed neighbours are drawn.
        setOffscreenPageLimit(3);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int client = getWidth() - getPaddingLeft() - getPaddingRight();
                // Middle slot measured in client widths. For example, width 1080 with padding 270
                // gives client 540 and center 0.5, so a page at position 1.5 is one page away and
                // gets scale 0.8 and alpha 0.5. The distance is capped at 1.
                float center = client > 0 ? (float) getPaddingLeft() / client : 0;
                float distance = Math.min(1f, Math.abs(position - center));
                page.setScaleX(1 - 0.2f * distance);
                page.setScaleY(1 - 0.2f * distance);
                page.setAlpha(1 - 0.5f * distance);
            }
        });
    }
}
