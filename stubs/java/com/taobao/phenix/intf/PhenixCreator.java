/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** One image request, set up by chained calls and started by into() or fetch(). */
public class PhenixCreator {
    final Phenix phenix;
    String url;
    String secondaryUrl;
    int placeholderResId;
    Drawable placeholderDrawable;
    int errorResId;
    Drawable errorDrawable;
    BitmapProcessor[] processors;
    IPhenixListener<SuccPhenixEvent> succListener;
    IPhenixListener<FailPhenixEvent> failListener;
    IRetryHandlerOnFailure retryHandler;
    WeakReference<View> limitView;
    int maxWidth;
    int maxHeight;
    boolean skipCache;
    boolean onlyCache;
    boolean memOnly;
    float scale = 1f;
    final Map<String, String> loaderExtras = new HashMap<>();
    Object strategyInfo;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public String url() {
        return url;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        errorResId = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    /** Answers from the caches only. */
    public PhenixCreator onlyCache() {
        onlyCache = true;
        return this;
    }

    public PhenixCreator memOnly(boolean memOnly) {
        this.memOnly = memOnly;
        return this;
    }

    public PhenixCreator skipCache() {
        skipCache = true;
        return this;
    }

    public PhenixCreator preloadWithSmall(boolean preload) {
        return this;
    }

    public PhenixCreator scaleFromLarge(boolean scaleFromLarge) {
        return this;
    }

    public PhenixCreator memoryCachePriority(int priority) {
        return this;
    }

    public PhenixCreator diskCachePriority(int priority) {
        return this;
    }

    public PhenixCreator schedulePriority(int priority) {
        return this;
    }

    public PhenixCreator notSharedDrawable(boolean notShared) {
        return this;
    }

    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public PhenixCreator forceAnimationToBeStatic(boolean forceStatic) {
        return this;
    }

    /** Decodes to at most side x side pixels. */
    public PhenixCreator asThumbnail(int side, boolean forceFitInside) {
        maxWidth = side;
        maxHeight = side;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    /** A URL tried when the main one fails. */
    public PhenixCreator secondary(String url) {
        secondaryUrl = url;
        return this;
    }

    public PhenixCreator setCacheKey4PlaceHolder(String key) {
        return this;
    }

    public PhenixCreator addLoaderExtra(String key, String value) {
        loaderExtras.put(key, value);
        return this;
    }

    public PhenixCreator setImageStrategyInfo(Object info) {
        strategyInfo = info;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    public PhenixCreator retryHandler(IRetryHandlerOnFailure handler) {
        retryHandler = handler;
        return this;
    }

    public IRetryHandlerOnFailure getRetryHandlerOnFailure() {
        return retryHandler;
    }

    /** Decodes no larger than the view's size when it has one. */
    public PhenixCreator limitSize(View view) {
        return limitSize(view, 0, 0);
    }

    public PhenixCreator limitSize(View view, int width, int height) {
        limitView = view == null ? null : new WeakReference<>(view);
        if (width > 0) {
            maxWidth = width;
        }
        if (height > 0) {
            maxHeight = height;
        }
        return this;
    }

    public PhenixTicket into(ImageView view) {
        return into(view, 1f);
    }

    /** Shows the image in view (scale is the caller's display ratio; the image is shown as decoded). */
    public PhenixTicket into(ImageView view, float scale) {
        this.scale = scale <= 0 ? 1f : scale;
        return phenix.start(this, view);
    }

    public PhenixTicket into(ImageView view, int width, int height) {
        limitSize(view, width, height);
        return phenix.start(this, view);
    }

    public PhenixTicket fetch() {
        return phenix.start(this, null);
    }
}
