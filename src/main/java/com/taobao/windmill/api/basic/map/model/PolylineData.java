/*
 * Holder for one map polyline: its points as GeoPoints, a color string, a width and whether it is
 * dotted.
 */
package com.taobao.windmill.api.basic.map.model;

/**
 * A polyline of the map API.
 */
public class PolylineData {
    /**
     * The setter keeps the caller's list itself, so later changes to it show here; null until set.
     */
    private java.util.List<GeoPoint> points;
    private String color;
    private double width;
    /**
     * Defaults to false, giving a solid line unless set.
     */
    private boolean dottedLine;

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

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }
}
