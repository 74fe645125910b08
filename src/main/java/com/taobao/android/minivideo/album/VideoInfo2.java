/*
 * Data holder for one picker video: file path, first-frame bitmap, and duration as raw metadata
 * text in milliseconds.
 */
package com.taobao.android.minivideo.album;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoInfo2 implements Serializable {

    public String path;
    public Bitmap frame;
    public String duration;

    private static final long serialVersionUID = 12345L;

    public VideoInfo2() {
    }

    public VideoInfo2(String path, String duration, Bitmap frame) {
        this.path = path;
        this.duration = duration;
        this.frame = frame;
    }
}
