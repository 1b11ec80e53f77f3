// Stand-in for TwinklingRefreshLayout: h is the obfuscated name of RefreshListenerAdapter.
package com.lcodecore.tkrefreshlayout;

public abstract class h extends RefreshListenerAdapter {
}
