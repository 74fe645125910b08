package com.taobao.qianniu.qap.adapter;

import android.graphics.drawable.Drawable;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * The Weex image adapter, plus loading of images and icon fonts for the plug-in title bar.
 */
public interface IQAPImgLoaderAdapter extends IWXImgLoaderAdapter {
    interface ImageListener {
        void onImageFinish(String url, Drawable drawable);
    }

    void loadImage(String url, ImageListener listener);

    void loadIconFont(String itemName, ImageListener listener);
}
