/*
 * Holder for one map polygon: its vertices as GeoPoints, outline color, fill color and a width.
 */
package com.taobao.windmill.api.basic.map.model;

/**
 * A polygon of the map API.
 */
public class PolygonData {
    /**
     * The setter keeps the caller's list itself, so later changes to that list show here too; null
     * until set.
     */
    private java.util.List<GeoPoint> points;
    private String color;
    private String fillColor;
    /**
     * Defaults to 0.0 and is not checked.
     */
    private double width;

    public java.util.List<GeoPoint> getPoints() {
        return points;
    }

    public void setPoints(java.util.List<GeoPoint> points) {
        this.points = points;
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

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
