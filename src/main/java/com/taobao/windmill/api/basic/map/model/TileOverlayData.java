/*
 * Holder for a tile overlay: the tile source url, tile width and height, and a z-index.
 */
package com.taobao.windmill.api.basic.map.model;

/**
 * A tile overlay of the map API (tiles at url/z/x-y-z.png).
 */
public class TileOverlayData {
    private String url;
    private int tileWidth;
    private int tileHeight;
    /**
     * Tile sizes default to 0 and zIndex to 0.0 until set.
     */
    private double zIndex;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    /**
     * Getter and setter differ in letter case (getzIndex, setZIndex); callers use them as spelled,
     * so neither may be renamed alone.
     */
    public double getzIndex() {
        return zIndex;
    }

    public void setZIndex(double zIndex) {
        this.zIndex = zIndex;
    }
}
