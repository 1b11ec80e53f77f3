package com.baidu.location;

/** Stand-in for the Baidu location SDK (no location service here): one location fix, written from how this app calls it. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // 坐标是直接给定的, 没有误差半径
    public float getRadius() {
        return 0f;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
