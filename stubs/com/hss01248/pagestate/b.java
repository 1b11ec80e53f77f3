// Stand-in for PageStateManager: b is its page listener/config (empty text, retry action), written from how
// this app calls it.
package com.hss01248.pagestate;

public class b {
    final CharSequence emptyText;
    final boolean retryShowsLoading;
    final Runnable retry;

    public b(CharSequence emptyText, boolean retryShowsLoading, Runnable retry) {
        this.emptyText = emptyText;
        this.retryShowsLoading = retryShowsLoading;
        this.retry = retry;
    }
}
