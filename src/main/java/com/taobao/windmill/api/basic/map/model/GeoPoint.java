/*
 * Holder for one latitude/longitude pair that converts to and from the maps library's LatLng.
 */
package com.taobao.windmill.api.basic.map.model;

import com.amap.api.maps.model.LatLng;

/**
 * A point of the map API: latitude and longitude.
 */
public class GeoPoint {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A new LatLng per call, so changing this point later does not affect one already returned.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * A null LatLng gives a point at (0, 0) instead of null, so callers always get an object.
     */
    public static GeoPoint fromLatLng(LatLng latLng) {
        GeoPoint p = new GeoPoint();
        if (latLng != null) {
            p.latitude = latLng.latitude;
            p.longitude = latLng.longitude;
        }
        return p;
    }
}
