package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (no map service here): map view options, written from how this app calls it. */
public class BaiduMapOptions {

    boolean zoomControlsEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}
