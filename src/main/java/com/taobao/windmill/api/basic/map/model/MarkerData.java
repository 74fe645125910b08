/*
 * Holder for one map marker: id, position, title, icon, rotation, opacity, size, anchor and an
 * optional CalloutData bubble. getLatLng builds a maps-library LatLng from the stored coordinates.
 * Every field keeps its Java default until set.
 */
package com.taobao.windmill.api.basic.map.model;

import com.amap.api.maps.model.LatLng;

/**
 * A marker of the map API.
 */
public class MarkerData {
    /**
     * id and title stay null until set; nothing here makes ids unique.
     */
    private String id;
    private double latitude;
    private double longitude;
    private String title;
    private String iconPath;
    /**
     * rotate, width and height are doubles stored as given, with no range check.
     */
    private double rotate;
    /**
     * An unset alpha is 0.0f, not 1.
     */
    private float alpha;
    private double width;
    private double height;
    /**
     * anchorX and anchorY are floats stored unchanged; both are 0 when unset.
     */
    private float anchorX;
    private float anchorY;
    /**
     * null when the marker has no bubble.
     */
    private CalloutData callout;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public double getRotate() {
        return rotate;
    }

    public void setRotate(double rotate) {
        this.rotate = rotate;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public CalloutData getCallout() {
        return callout;
    }

    public void setCallout(CalloutData callout) {
        this.callout = callout;
    }

    /**
     * A new LatLng per call from the stored latitude and longitude; (0, 0) when neither was set.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
