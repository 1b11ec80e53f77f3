package com.baidu.location;

/** Stand-in for the Baidu location SDK (no location service here): receives location fixes, written from how this app calls it. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
