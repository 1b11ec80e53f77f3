// Stand-in for ViewPagerIndicator's OnTransitionTextListener, written from how this app calls it: the text colour
// and size (sp) of the selected and the other tabs.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;
    private boolean hasColor, hasSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        hasColor = true;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        hasSize = true;
        return this;
    }

    /** 选中状态改变时由指示器调用；tab 本身或其中第一个 TextView */
    public void onSelected(View tab, boolean selected) {
        // Colour and size switch at once here. The library's listener interpolates them between
        // tabs as the pager scrolls.
        TextView text = textOf(tab);
        if (text == null) return;
        if (hasColor) text.setTextColor(selected ? selectColor : unSelectColor);
        if (hasSize) text.setTextSize(selected ? selectSize : unSelectSize);
    }

    private static TextView textOf(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
