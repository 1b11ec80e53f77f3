/*
 * The options are only stored: LocationClient here never reads them, unlike the Baidu SDK, where
 * settings such as the scan span change how fixes arrive.
 */
package com.baidu.location;

/** Stand-in for the Baidu location SDK (no location service here): the location request options, kept as given, written from how this app calls it. */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress, openGps, locationNotify, isNeedLocationDescribe, isNeedLocationPoiList;
    boolean ignoreKillProcess = true, ignoreCacheException = true, enableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean value) {
        isNeedAddress = value;
    }

    public void setOpenGps(boolean value) {
        openGps = value;
    }

    public void setLocationNotify(boolean value) {
        locationNotify = value;
    }

    public void setIsNeedLocationDescribe(boolean value) {
        isNeedLocationDescribe = value;
    }

    public void setIsNeedLocationPoiList(boolean value) {
        isNeedLocationPoiList = value;
    }

    public void setIgnoreKillProcess(boolean value) {
        ignoreKillProcess = value;
    }

    public void SetIgnoreCacheException(boolean value) {
        ignoreCacheException = value;
    }

    public void setEnableSimulateGps(boolean value) {
        enableSimulateGps = value;
    }
}
