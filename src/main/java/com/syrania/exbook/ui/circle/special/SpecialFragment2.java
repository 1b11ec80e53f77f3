package com.syrania.exbook.ui.circle.special;

import android.view.View;

import com.syrania.exbook.fragment.base.BaseFragment;

/**
 * 专属版块fragment基类，子类提供可滚动的视图
 */

public abstract class SpecialFragment2 extends BaseFragment {
    /**
     * Subclasses must return their scrollable view. The base class provides none.
     */
    public abstract View getScrollView();

    /**
     * The view this page shows in its tab: the page's root view.
     */
    public View getTabView() {
        return rootView;
    }
}
