package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Baidu map SDK (no map service here): an empty view that draws no map; it holds the BaiduMap and shows the info window views, written from how this app calls it. */
public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
