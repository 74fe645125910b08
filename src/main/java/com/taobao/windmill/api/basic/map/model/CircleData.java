/*
 * Holder for one map circle: center as separate latitude and longitude, stroke and fill colors as
 * strings, radius and stroke width. getCenter builds a LatLng of the com.amap maps library from
 * the two coordinates.
 */
package com.taobao.windmill.api.basic.map.model;

import com.amap.api.maps.model.LatLng;

/**
 * A circle of the map API.
 */
public class CircleData {
    private double latitude;
    private double longitude;
    /**
     * Both colors stay the unparsed strings they were set to; this class neither checks nor
     * converts them.
     */
    private String color;
    private String fillColor;
    /**
     * radius and strokeWidth default to 0.0 and accept any double, negatives included.
     */
    private double radius;
    private double strokeWidth;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Builds a new LatLng on each call; when no coordinate was set it is (0, 0).
     */
    public LatLng getCenter() {
        return new LatLng(latitude, longitude);
    }
}
