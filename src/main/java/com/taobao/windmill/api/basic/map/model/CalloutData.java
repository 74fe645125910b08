/*
 * Plain holder for a marker bubble's title, description and x/y offsets, read and written only
 * through its accessors.
 */
package com.taobao.windmill.api.basic.map.model;

/**
 * The info bubble of a marker.
 */
public class CalloutData {
    /**
     * title and desc stay null and both offsets 0 until set; no value is checked.
     */
    private String title;
    private String desc;
    private int offsetX;
    private int offsetY;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
