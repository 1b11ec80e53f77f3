// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter, written from how this app calls it:
// a(layout) = onRefresh, b(layout) = onLoadMore.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void a(TwinklingRefreshLayout refreshLayout) {
    }

    public void b(TwinklingRefreshLayout refreshLayout) {
    }
}
