package com.lcodecore.tkrefreshlayout;

// Stand-in for TwinklingRefreshLayout: h is the obfuscated name of RefreshListenerAdapter.

public abstract class h extends RefreshListenerAdapter {
}
