package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (no map service here): builds map status changes, written from how this app calls it. */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, 0);
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(null, amount);
    }
}
