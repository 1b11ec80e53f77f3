package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (no map service here): a change of the map status, a new status or a relative zoom, written from how this app calls it. */
public class MapStatusUpdate {

    private final MapStatus status;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, float zoomBy) {
        this.status = status;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        if (status == null) return new MapStatus(current.target, current.zoom + zoomBy);
        return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
    }
}
