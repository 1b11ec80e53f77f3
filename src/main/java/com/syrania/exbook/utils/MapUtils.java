/*
 * Converts a latitude/longitude pair using fixed offsets and a small correction in polar form. The
 * one static method keeps no state and returns a new array on every call.
 */
package com.syrania.exbook.utils;

/**
 * 地图坐标换算.
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标(BD-09)换成高德/国测局坐标(GCJ-02), 返回 {lat, lng}.
     */
    public static double[] convertCoordinate(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // z is the corrected radius and theta the corrected angle, so the sine lands in the
        // latitude slot and the cosine in the longitude slot.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
