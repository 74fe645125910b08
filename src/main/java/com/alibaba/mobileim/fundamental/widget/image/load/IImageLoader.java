/*
 * Defines a loader that fetches an image for an ImageView from a URL according to a LoadRequest
 * and returns a loader-specific target of type T. LoadRequest is a mutable set of public fields:
 * sizing, effects such as rounded corners, placeholder and error images, listeners from
 * BaseImageLoadFeature, and flags for cache, animation, EXIF rotation and grayscale.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;

import java.util.List;

/**
 * 图片加载器接口
 */
public interface IImageLoader<T> {

    public static final int THUMAIL = 1;
    public static final int ORIGINAL = 2;

    public static final class LoadRequest {

        public List<IImageEffect> effects;
        public int targetWidth;
        public int targetHeight;
        public boolean keepAspect;//保持比例
        public int placeholderResId;
        public Drawable defaultDrawable;
        public int errorResId;
        /**
         * Defaults to THUMAIL, so a request asks for the thumbnail unless loadType is set to
         * ORIGINAL.
         */
        public int loadType = THUMAIL;
        public BaseImageLoadFeature.LoadSuccListener successListener;
        public boolean noAnimation;
        public BaseImageLoadFeature.LoadFailListener failListener;
        public BaseImageLoadFeature.LoadProgressListener progressListener;
        public boolean skipCache = false;//是否跳过本地缓存
        public Object object;
        public Drawable errorDrawable;
        public boolean rotateByExif;//按EXIF方向旋转
        public boolean grayscale;//灰度显示

        public String url;

    }

    /**
     * 进行图片加载
     * view     是当前的容器
     * url      是当前的URL
     * loadRequest   是当前的加载请求参数
     * <p>
     * return 返回本次加载的Target
     */
    public T load(ImageView view, String url, LoadRequest loadRequest);
}
