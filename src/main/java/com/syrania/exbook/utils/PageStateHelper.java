package com.syrania.exbook.utils;

import com.hss01248.pagestate.b;
import com.hss01248.pagestate.c;

/**
 * Each show method forwards to the superclass only when its flag is exactly 1. Any other value
 * makes the call do nothing.
 */
public class PageStateHelper extends c {
    public PageStateHelper(Object activity, b config) {
        super(activity, config);
    }

    public void showLoading(int showInMainThread) {
        if(showInMainThread == 1) {
            super.a();
        }
    }

    public void showEmpty(int showInMainThread) {
        if(showInMainThread == 1) {
            super.b();
        }
    }

    public void showError(int showInMainThread) {
        if(showInMainThread == 1) {
            super.c();
        }
    }

    public void showContent(int showInMainThread) {
        if(showInMainThread == 1) {
            super.d();
        }
    }

    public void showErrorMessage(int showInMainThread, CharSequence msg) {
        if(showInMainThread == 1) {
            super.a(msg);
        }
    }
}
