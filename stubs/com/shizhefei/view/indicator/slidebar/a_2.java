// Stand-in for ViewPagerIndicator: slidebar.a_2 is the obfuscated name of ColorBar.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class a_2 extends ColorBar {
    public a_2(Context context, int color, int height) {
        super(context, color, height);
    }
}
