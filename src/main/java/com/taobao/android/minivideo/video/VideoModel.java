package com.taobao.android.minivideo.video;

import java.io.Serializable;

/**
 * A chosen or recorded video as the video bridge reports it: path, size in pixels, duration in
 * seconds and file size in KB.
 */
public class VideoModel implements Serializable {

    public String apFilePath;

    public long width;

    public long height;

    public long duration;

    public long size;

    @Override
    public String toString() {
        return "VideoModel{apFilePath='" + apFilePath + "', width=" + width + ", height=" + height
                + ", duration=" + duration + ", size=" + size + "}";
    }
}
