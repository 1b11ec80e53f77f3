package com.syrania.exbook.bean;

/**
 * 保存的用户位置(user_location)
 */
public class LocationBean {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
