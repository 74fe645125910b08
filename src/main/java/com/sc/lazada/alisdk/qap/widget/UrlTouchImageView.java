/*
 * Shows a zoomable image loaded from a URL: a RelativeLayout that holds a full-size TouchImageView
 * and hands image loading to the process-wide Universal Image Loader singleton. init builds the
 * child view, sets this view's default display options and configures the loader the first time
 * any instance needs it. setUrl then loads into the child view with this view's options.
 */
package com.sc.lazada.alisdk.qap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sc.lazada.alisdk.R;
import com.sc.lazada.core.job.pool.GlobalThreadPools;
import com.sc.lazada.kit.context.AppContext;

public class UrlTouchImageView extends RelativeLayout {
    protected TouchImageView mImageView;
    protected Context mContext;
    private DisplayImageOptions mImgOption;
    public UrlTouchImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * init runs before the assignment, so the caller's options replace the defaults that init
     * sets; reversing the two lines would drop the caller's options.
     */
    public UrlTouchImageView(Context context, DisplayImageOptions imgOption) {
        super(context);
        mContext = context;
        init();
        mImgOption = imgOption;
    }


    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    private void init() {
        mImageView = new TouchImageView(mContext);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(lp);
        this.addView(mImageView);
        // By default there is no disk cache, one placeholder is shown while loading and for an
        // empty URI, and a broken-picture image is shown on failure.
        mImgOption = new DisplayImageOptions.Builder()
        		.cacheOnDisk(false)
        		.showImageOnLoading(R.drawable.jdy_widget_default_pic)
        		.showImageOnFail(R.drawable.jdy_default_picture_break_icon)
        		.showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
        		.build();
        
        // The loader is a singleton, so only the first view to get here configures it; views
        // created later reuse that configuration unchanged.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .build();
            // The application context avoids holding an activity. LIFO order serves the most
            // recent request first, and MD5 names the disk cache files. The default options turn
            // on disk caching only for calls that pass no options of their own, which this view
            // never does.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContext.getContext())
                    .taskExecutor(GlobalThreadPools.getLifoPool())
                    .taskExecutorForCachedImages(GlobalThreadPools.getLifoPool())
                    .defaultDisplayImageOptions(options)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public void setUrl(String url) {
        ImageLoader.getInstance().displayImage(url, mImageView, mImgOption);
    }

    public void setScaleType(ImageView.ScaleType type) {
        mImageView.setScaleType(type);
    }
}
