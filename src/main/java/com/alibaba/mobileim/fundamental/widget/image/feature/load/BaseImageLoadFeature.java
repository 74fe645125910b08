/*
 * Declares the contract for an image-loading feature hosted on an ImageView. Callers configure the
 * URL, load parameters, placeholder, error image, listeners and fade time, then drive the feature
 * with pause, resume, restore and release. The three nested listener interfaces report back with
 * the host ImageView and the URL on success, failure or progress.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.HostedFeature;

public abstract class BaseImageLoadFeature extends HostedFeature<ImageView> {

    /**
     * 参数 ImageView , Url ,Sucess , 是否是内存缓存 , 参数列表
     */
    public interface LoadSuccListener {
        void onSuccess(ImageView loader, String url, Drawable drawable, boolean mem, Object... params);
    }

    /**
     * 参数 ImageView , url , errrorReason
     */
    public interface LoadFailListener {
        void onFail(ImageView loader, String url, int errorReason);
    }

    public interface LoadProgressListener {
        /**
         * percentage is the load progress for the given URL, so one listener can serve several
         * loads by checking url.
         */
        void onProgress(ImageView loader, String url, int percentage);
    }

    //实现图片加载URL
    public abstract void setImageUrl(String imageUrl);

    //设置加载参数
    public abstract void setLoadParams(LoadParams params);

    //设置空白占位图片
    public abstract void setPlaceHoldImageResId(int resId);

    //设置空白占位图片
    public abstract void setPlaceHoldDrawable(Drawable drawable);

    //设置错误图片
    public abstract void setErrorImageResId(int resId);

    //设置加载监听
    public abstract void setLoadSuccListener(LoadSuccListener loadSuccListener);

    /**
     * Registers the callback for failed loads; it receives the host, the URL and an integer reason
     * code.
     */
    public abstract void setLoadFailListener(LoadFailListener loadFailListener);

    //设置加载回调
    public abstract void setLoadProgressListener(LoadProgressListener loadProgressListener);

    //设置加载渐变时间
    public abstract void setFadeDuration(long ms);

    public abstract void resume();

    public abstract void pause();

    public abstract void restore();

    //释放所有引用关系
    public abstract void release();

    //获取加载的URL
    public abstract String getImageUrl();
}
