package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;

/**
 * One picture of the device's albums, by file path.
 */
public class MediaImage implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
