package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu map SDK (no map service here): receives geocoder answers, written from how this app calls it. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
