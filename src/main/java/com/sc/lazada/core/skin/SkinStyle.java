/*
 * Mutable holder pairing a SkinCode with header and bottom colors stored as ints. All three fields
 * keep their defaults, null and 0, until a setter is called.
 */
package com.sc.lazada.core.skin;

public class SkinStyle {
    private SkinCode skinCode;
    private int headerColor;
    private int bottomColor;

    public SkinCode getSkinCode() {
        return skinCode;
    }

    public void setSkinCode(SkinCode skinCode) {
        this.skinCode = skinCode;
    }

    public int getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public int getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
    }
}
