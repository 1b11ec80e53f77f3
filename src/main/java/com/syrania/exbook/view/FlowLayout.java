/*
 * Makes the library flow layout usable from XML under this package, with its inflation
 * constructor.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子 view（标签）从左到右排，一行放不下就换行，支持 margin
 */
public class FlowLayout extends cn.lankton.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
