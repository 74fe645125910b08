/*
 * Bridges the picker library's image loader interface onto the Windmill image service, which each
 * display call looks up fresh from the service manager. One overload hands the URL straight to the
 * service to fill an ImageView; the other loads a Drawable and reports it to a listener. When the
 * lookup returns null, both only log an error, so no view is filled and no listener method runs.
 */
package com.taobao.android.miniimage;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLImageService;

public class BasicImageLoader implements ImageLoader {

    private static final String TAG = "BasicImageLoader";

    @Override
    public void display(final String url, com.taobao.android.pissarro.adaptive.image.ImageOptions imageOptions, final ImageView imageView) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (imageService == null) {
            Log.e(TAG, "Image service shouldn't be null");
        } else {
            imageService.setImageUrl(imageView,url,null);
        }
    }

    @Override
    public void display(final String url, com.taobao.android.pissarro.adaptive.image.ImageOptions imageOptions, final ImageLoaderListener listener) {
        IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
        if (imageService == null) {
            Log.e(TAG, "Image service shouldn't be null");
        } else {
            imageService.loadImage(url, null, new IWMLImageService.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    // A non-null drawable becomes a LoadedImage that carries the original URL. A
                    // null drawable is treated as a failed load.
                    if(drawable != null){
                        com.taobao.android.pissarro.adaptive.image.LoadedImage loadedImage = new com.taobao.android.pissarro.adaptive.image.LoadedImage();
                        loadedImage.setDrawable(drawable);
                        loadedImage.setUrl(url);
                        listener.onSuccess(loadedImage);
                    }else{
                        listener.onFailure();
                    }
                }
            });
        }
    }
}
