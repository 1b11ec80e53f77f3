// Stand-in for ViewPagerIndicator: a.a_2 is the obfuscated OnTransitionTextListener (a(int,int) = setColor,
// a(float,float) = setSize).
package com.shizhefei.view.indicator.a;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class a_2 extends OnTransitionTextListener {
    public a_2 a(int selectColor, int unSelectColor) {
        setColor(selectColor, unSelectColor);
        return this;
    }

    public a_2 a(float selectSize, float unSelectSize) {
        setSize(selectSize, unSelectSize);
        return this;
    }
}
