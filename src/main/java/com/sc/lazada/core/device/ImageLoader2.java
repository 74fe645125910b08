/*
 * Sets up the Phenix image pipeline once at startup. It then offers helpers that load a URL into
 * an ImageView with placeholder and error drawables, or fetch a drawable and report the outcome to
 * an IImageLoader request's listeners. Every helper goes through Phenix.instance(), so init must
 * run first. The display helpers differ mainly in how they give the target size: explicit width
 * and height, a scale factor, or the view's measured size.
 */
package com.sc.lazada.core.device;

import android.app.Application;
import android.widget.ImageView;

import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.monitor.Monitor;

import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Description: 图片加载方案 适用于显示在img上 且显示后没有动作
 */
public class ImageLoader2 {

    /**
     * Order matters here: Phenix is bound to the application and given its HTTP loader, disk cache
     * and memory cache limit before build(), and the bytes pool is built afterwards from that
     * instance.
     */
    public static void init(Application application) {
        if(JobTrace.DEBUG){
            // In debug builds the library's log threshold is set to level 3.
            UnitedLog.setMinLevel(3);
        }


        Phenix.instance().with(application);
        TBNetwork4Phenix.setupHttpLoader(application);
        Alivfs4Phenix.setupDiskCache();
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        Phenix.instance().memCacheBuilder().maxSize(20 * 1024 * 1024);
        Phenix.instance().build();

        Pexode.a(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(application);
        // WebP support is true only if both format checks pass. It is worked out once and captured
        // as a final value, so isSupportWebP gives the same answer for the life of the process.
        final boolean webpSupported = Pexode.d(com.taobao.pexode.mimetype.a_2.cJL) && Pexode.d(com.taobao.pexode.mimetype.a_2.cJM);

        //初始化图片策略
        com.taobao.tao.image.a_2.a(application, new IImageStrategySupport() {
            @Override
            public boolean isSupportWebP() {
                return webpSupported;
            }

            @Override
            public boolean isNetworkSlow() {
                // This is read on every call, so it follows the current network speed reading.
                return Monitor.getNetSpeed() == NetworkSpeed.Slow;
            }

            @Override
            public String getConfigString(String namespace, String key, String defaultValue) {
                // No configuration is looked up; every namespace and key yields the caller's
                // default.
                return defaultValue;
            }
        });

        com.taobao.tao.image.a_2.ait().aiw();
        TUrlImageView.registerActivityCallback(application);

    }






    /**
     * Width and height go straight to into; the placeholder shows while loading, and errorId is
     * used if the load fails.
     */
    public static void displayWithPlaceholders(ImageView imageView, String url, int width, int height, int placeholderId, int errorId) {
        Phenix.instance()
                .load(url)
                .placeholder(placeholderId)
                .error(errorId)
                .into(imageView, width, height);
    }

    /**
     * @param imageView
     * @param url
     * @param width
     * @param height
     */
    public static void displayDefault(ImageView imageView, String url, int width, int height) {
        Phenix.instance()
                .load(url)
                .placeholder(CoreResIds.DrawableRes2.shape_default_placeholder)
                .error(CoreResIds.DrawableRes2.ic_default_error)
                .into(imageView, width, height);
    }

    /**
     * 最后一个参数可以指定其他的processor
     *
     * @param imageView
     * @param url
     * @param scale
     * @param processor
     * @return
     */
    public static PhenixTicket displayProcessed(ImageView imageView, String url, float scale, BitmapProcessor processor) {
        // Only this helper and displayScaled return the PhenixTicket; the void helpers discard it.
        return Phenix.instance().load(url)
                .placeholder(CoreResIds.DrawableRes2.shape_default_placeholder)
                .error(CoreResIds.DrawableRes2.ic_default_error)
                .bitmapProcessors(processor)
                .into(imageView, scale);
    }


    /**
     * @param imageView
     * @param url
     * @param scale
     * @return PhenixTicket
     */
    public static PhenixTicket displayScaled(ImageView imageView, String url, float scale) {
        return Phenix.instance().load(url)
                .placeholder(CoreResIds.DrawableRes2.shape_default_placeholder)
                .error(CoreResIds.DrawableRes2.ic_default_error)
                .into(imageView, scale);
    }


    public static void displayImage(ImageView imageView, String url, int defaultLoadingImageDrawableId, int defaultFailureImageDrawableId) {
        // A scale of 1 is passed as the default.
        displayImage(imageView, url, defaultLoadingImageDrawableId, defaultFailureImageDrawableId, 1);
    }

    public static void displayImage(ImageView imageView, String url, int defaultLoadingImageDrawableId, int defaultFailureImageDrawableId, float scale) {
        // limitSize takes the view's measured width and height at call time, and these are 0
        // before the view has been measured.
        Phenix.instance()
                .load(url)
                .placeholder(defaultLoadingImageDrawableId)
                .error(defaultFailureImageDrawableId)
                .limitSize(imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                .into(imageView, scale);
    }

    /**
     * fetch() loads without a target view, and results reach the caller only through the request's
     * listeners. A null request, or a null listener on it, is skipped without error.
     */
    public static void loadImage(final String url, final IImageLoader.LoadRequest request) {
        Phenix.instance()
                .load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        // Only a final, non-null drawable is reported; intermediate results are
                        // ignored. The first argument is always null, and the URL captured from
                        // the call is passed back.
                        if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate() && request != null && request.successListener != null) {
                            request.successListener.onSuccess(null, url, succPhenixEvent.getDrawable(), false);
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        if (request != null && request.failListener != null) {
                            // Failure is reported with the event's toString as the message,
                            // together with its result code.
                            request.failListener.onFail(null, failPhenixEvent.toString(), failPhenixEvent.getResultCode());
                        }
                        return true;
                    }
                }).fetch();


    }


}
