/*
 * Holder for a fixed control on the map view: an id, an icon path and a PixelPosition giving its
 * rectangle.
 */
package com.taobao.windmill.api.basic.map.model;

/**
 * A control (fixed icon) on the map view.
 */
public class ControlModel {
    private String id;
    private String iconPath;
    /**
     * Stays null until set, so code reading the position has to allow for that.
     */
    private PixelPosition position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public PixelPosition getPosition() {
        return position;
    }

    public void setPosition(PixelPosition position) {
        this.position = position;
    }
}
