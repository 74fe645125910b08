/*
 * Declares image loading for the app container. It can fetch a drawable asynchronously and deliver
 * it to an ImageListener, or bind a URL directly to an ImageView. Both paths are configured by
 * ImageOptions for blur radius and sharpening.
 */
package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Desc : 小程序端  ImageService
 */

public interface IWMLImageService {

    class ImageOptions{
        public int blurRadius;
        public String imageUrl;
        public boolean isSharpen;
    }

    interface ImageListener{
        void onImageFinish(Drawable drawable);
    }

    /**
     * 加载异步图片
     */
    void loadImage(String url, ImageOptions options, ImageListener listener);

    /**
     * 设置图片的Url
     */
    void setImageUrl(ImageView imageView, String imageUrl, ImageOptions options);


}
