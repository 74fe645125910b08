/*
 * Loads images with the Phenix library, either into an ImageView or to an ImageListener.
 * setImageUrl works on the main thread: it cancels the fetch whose ticket is kept in the view's
 * tag, rewrites the URL through resizeImageUrl using the view's size and options, and stores the
 * new ticket in the tag so the next call can cancel it. On success, ImageSuccessListener sets the
 * drawable, first blurring the bitmap through BlurTool when the options ask for a blur.
 * ImageFailListener only checks whether the view still exists. loadImage bypasses views: it blurs
 * with a Phenix bitmap processor and passes the drawable to the listener.
 */
package com.taobao.windmill.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.windmill.bundle.WMLBundleInitializer;
import com.taobao.windmill.bundle.container.utils.BlurTool;
import com.taobao.windmill.bundle.container.utils.LogUtil2;

import java.lang.ref.WeakReference;

/**
 * ImageService implementation
 */
public class ImageServiceImpl implements IWMLImageService {

    /**
     * Bound to the main looper so view work in setImageUrl runs on the UI thread whatever thread
     * calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setImageUrl(final ImageView imageView, final String url, final ImageOptions options) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    // The tag holds the ticket from the previous fetch into this view. Cancelling
                    // it keeps an older request for a reused view from finishing after a newer
                    // one.
                    if (imageView.getTag() instanceof PhenixTicket) {
                        ((PhenixTicket) imageView.getTag()).cancel();
                    }
                    if (TextUtils.isEmpty(url)) {
                        // An empty or null URL clears the view and starts no fetch.
                        imageView.setImageDrawable(null);
                    } else {
                        final String imgUrl = resolveImageUrl(imageView, url, options);
                        PhenixCreator creator = Phenix.instance().load(imgUrl)
                                .limitSize(imageView)
                                .releasableDrawable(true);
                        creator.succListener(new ImageSuccessListener(options, imageView, imgUrl));
                        creator.failListener(new ImageFailListener(options, imageView, imgUrl));
                        // fetch returns the ticket that the next call for this view will cancel.
                        imageView.setTag(creator.fetch());
                    }
                }
            }
        });
    }

    /**
     * Returns url unchanged when the view is null or the URL is empty, and otherwise returns the
     * resized form.
     */
    public String resolveImageUrl(final ImageView imageView, final String url, final ImageOptions options) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            return resizeImageUrl(imageView, url, options);
        } else {
            return url;
        }
    }

    public String resizeImageUrl(final ImageView imageView, final String url, final ImageOptions options) {
        // Build tao params
        com.taobao.tao.image.b_2 params = buildImageParams(options);
        if (params == null) {
            return url;
        }

        // 获取大小
        int height;
        int width;
        // Layout params take priority and may hold the negative MATCH_PARENT or WRAP_CONTENT
        // constants. The measured size is used only when the view has no layout params.
        if (imageView.getLayoutParams() != null) {
            height = imageView.getLayoutParams().height;
            width = imageView.getLayoutParams().width;
        } else {
            height = imageView.getHeight();
            width = imageView.getWidth();
        }

        String imgUrl = com.taobao.tao.a.b_2.a(url, width, height, params);

        return imgUrl;
    }

    /**
     * 构造参数
     * @param options
     * @return
     */
    private com.taobao.tao.image.b_2 buildImageParams(ImageOptions options) {
        // 获得app名称
        String appName = "weapp";
        // The name is "weapp", or "weappsharpen" when options.isSharpen is set.
        if (options != null && options.isSharpen) {
            appName += "sharpen";
        }
        com.taobao.tao.image.b_2.a_2 builder = com.taobao.tao.image.b_2.R(appName, 70);
        // options.imageUrl is looked up by name through valueOf and applied to the builder only
        // when it is non-empty.
        if (options != null && !TextUtils.isEmpty(options.imageUrl)) {
            builder.a(com.taobao.tao.image.b_2.b_3.valueOf(options.imageUrl));
        }
        return builder.aiL();
    }

    @Override
    public void loadImage(String url, ImageOptions options, final ImageListener imageListener) {
        // The returned ticket is not kept, so these loads cannot be cancelled. No fail listener is
        // set, so imageListener hears only about a success with a non-null drawable.
        PhenixCreator creator = Phenix.instance().load(url);
        // Blurring happens inside Phenix here, unlike setImageUrl, which blurs after the load in
        // ImageSuccessListener.
        if (options != null && options.blurRadius > 0) {
            creator.bitmapProcessors(new BlurBitmapProcessor(WMLBundleInitializer.getInstance().getApplication(),options.blurRadius));
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (null != drawable && null != imageListener) {
                    imageListener.onImageFinish(drawable);
                }
                return false;
            }
        }).fetch();
    }


    /**
     * Holds the view weakly and does nothing else on failure; both paths return false.
     */
    static class ImageFailListener implements IPhenixListener<FailPhenixEvent> {
        private ImageOptions listener;

        /**
         * A weak reference keeps a pending request from holding the view, and through it the
         * view's context, in memory.
         */
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;

        ImageFailListener(ImageOptions listener, ImageView imgView, String url) {
            this.listener = listener;

            mImageViewRef = new WeakReference(imgView);
            mUrl = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            ImageView mImageView = mImageViewRef.get();
            if (mImageView == null) {
                return false;
            }

            return false;
        }
    }

    /**
     * Sets the loaded drawable on the view if the view is still reachable, blurring it first when
     * the options' blurRadius is above 0.
     */
    static class ImageSuccessListener implements IPhenixListener<SuccPhenixEvent> {
        /**
         * Despite its name, this holds the ImageOptions; only blurRadius is read, and a null value
         * means no blur.
         */
        private ImageOptions listener;
        private static final String DRAWABLE_KEY = "drawable";

        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;

        ImageSuccessListener(ImageOptions listener, ImageView imgView, String url) {
            this.listener = listener;

            mImageViewRef = new WeakReference(imgView);
            mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            final Drawable drawable = event.getDrawable();
            final ImageView mImageView = mImageViewRef.get();
            if (mImageView == null) {
                return false;
            }

            if (drawable != null) {
                if (listener != null && listener.blurRadius > 0 ) {
                    BitmapDrawable drawable1 = (BitmapDrawable) drawable;
                    // With no bitmap to blur, the drawable is set as it is, and any error from
                    // setting it is only logged.
                    if(drawable1 != null && drawable1.getBitmap() != null){
                        // The blurred bitmap arrives through the callback, which wraps it with the
                        // view's resources before setting it.
                        BlurTool.blur(drawable1.getBitmap(), listener.blurRadius, new BlurTool.OnBlurCompleteListener() {
                            @Override
                            public void onBlurComplete(@NonNull Bitmap bitmap) {
                                try {
                                    mImageView.setImageDrawable(new BitmapDrawable(mImageView.getContext().getResources(), bitmap));
                                } catch (Exception e) {
                                    // fall back to the unblurred drawable
                                    try {
                                        LogUtil2.e(e.getMessage(), "", e);
                                        mImageView.setImageDrawable(drawable);
                                    } catch (Exception e1) {
                                        LogUtil2.e(e1.getMessage(), "", e);
                                    }
                                }
                            }
                        });
                    }
                    else {
                        try {
                            mImageView.setImageDrawable(drawable);
                        } catch (Exception e) {
                            LogUtil2.e(e.getMessage(), "", e);
                        }
                    }
                } else {
                    // With no blur requested, the drawable is set directly, and exceptions are not
                    // caught here.
                    mImageView.setImageDrawable(drawable);
                }
            }

            return false;
        }
    }
}
