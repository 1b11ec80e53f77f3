/*
 * Wraps PageManager's loading, error, content and empty states so that each switch happens only
 * when its int argument is 1. Any other value makes the call do nothing. The argument only gates
 * the call; no thread change takes place here.
 */
package com.syrania.exbook.utils;

import com.hss01248.pagestate.PageListener;
import com.hss01248.pagestate.PageManager;

public class PageStateHelper extends PageManager {
    public PageStateHelper(Object activity, PageListener config) {
        super(activity, config);
    }

    public void showLoading(int showInMainThread) {
        if(showInMainThread == 1) {
            super.showLoading();
        }
    }

    public void showError(int showInMainThread) {
        if(showInMainThread == 1) {
            super.showError();
        }
    }

    public void showContent(int showInMainThread) {
        if(showInMainThread == 1) {
            super.showContent();
        }
    }

    public void showEmpty(int showInMainThread) {
        if(showInMainThread == 1) {
            super.showEmpty();
        }
    }

    public void showErrorMessage(int showInMainThread, CharSequence msg) {
        if(showInMainThread == 1) {
            super.showError(msg);
        }
    }
}
