/* Stand-in for the AMap SDK (map, location, route search; the maker's, no registry serves it). No map engine or
 * location service exists here: the map view is an empty frame that keeps the camera and the overlays added to it,
 * location gives no fix and route search finds no route. */
package com.amap.api.maps.model;

public class CircleOptions {
    public LatLng center;
    public double radius;
    public int strokeColor;
    public int fillColor;
    public float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
