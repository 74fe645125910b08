/*
 * Holds the settings for one image load: routing mode, URL, rounding, stretch size with caps, and
 * a free tag. setMode and setRounded return this, so they chain, e.g. new
 * LoadParams(url).setMode(MODE_ORIGINAL).setRounded(true).
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

/**
 * 加载参数配置
 */
public class LoadParams {

    public static final int MODE_NONE = 0;
    public static final int MODE_THUMBNAIL = 1;
    public static final int MODE_ORIGINAL = 2;
    public static final int MODE_CUSTOM = 4;
    public static final int MODE_UNSET = 5;

    public static final int STATIC = 3;
    public static final int OTHER = 4;

    /**
     * SIZE_AUTO is -1, so it differs from the 0 that mWidth and mHeight start at.
     */
    public static final int SIZE_AUTO = -1;//自适应

    public static final int SCALE_NONE = 0;
    public static final int SCALE_FIT = 1;
    public static final int SCALE_FILL = 2;

    public static final int SCALE_CROP = 3;


    /**
     * 路由模式
     */
    public int mode = MODE_THUMBNAIL;

    /**
     * URL
     */
    public String imageUrl;

    /**
     * 是否需要圆角
     */
    public boolean rounded = false;

    /**
     * 拉伸宽度
     */
    public int mWidth = 0;

    /**
     * 拉伸高度
     */
    public int mHeight = 0;

    /**
     * 最大拉伸宽度
     */
    public int maxWidth = 620;

    /**
     * 最大拉伸高度
     */
    public int maxHeight = 1000;

    //自定义TAG
    public Object tag;

    /**
     * Only the URL is set here; the other fields keep their defaults: mode MODE_THUMBNAIL, rounded
     * false, width and height 0, caps 620 and 1000.
     */
    public LoadParams(String url) {
        this.imageUrl = url;
    }

    public LoadParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public LoadParams setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

}
