/*
 * Saved position with latitude, longitude and a location text, all set once through the
 * constructor. lat and lng are read through getters.
 */
package com.syrania.exbook.bean;

/**
 * 保存的用户位置(user_location)
 */
public class LocationBean {

    private double lat;
    private double lng;
    private String location;

    public LocationBean(double lat, double lng, String location) {
        this.lat = lat;
        this.lng = lng;
        this.location = location;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
