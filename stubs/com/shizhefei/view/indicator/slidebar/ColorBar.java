// Stand-in for ViewPagerIndicator's ColorBar (the coloured bar under the selected tab), written from how this
// app calls it.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar {
    public final int color, height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
