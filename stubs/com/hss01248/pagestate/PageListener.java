// Stand-in for PageStateManager's PageListener: its page listener/config (empty text, retry action), written from how
// this app calls it.
package com.hss01248.pagestate;

public class PageListener {
    final CharSequence emptyText;
    final boolean retryShowsLoading;
    final Runnable retry;

    public PageListener(CharSequence emptyText, boolean retryShowsLoading, Runnable retry) {
        this.emptyText = emptyText;
        this.retryShowsLoading = retryShowsLoading;
        this.retry = retry;
    }
}
