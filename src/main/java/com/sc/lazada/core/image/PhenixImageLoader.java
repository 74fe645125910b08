/*
 * Adapts the image-loader interface onto Phenix. loadImage cancels any earlier request stored on
 * the view, normalises the URL and configures a Phenix request with placeholders, a size limit,
 * EXIF rotation and round-corner processors. It then stores the new ticket on the view. Phenix
 * success and failure events reach PhenixSuccListener and PhenixFailListener, which set the
 * drawable and call the per-call WXImageStrategy listener, which in turn calls the request's
 * success or fail listener. EXIF handling shares two static collections with a global
 * EncodedDataInspector that is installed once, and mode-4 requests skip all of this and read the
 * disk cache on a background job.
 */
package com.sc.lazada.core.image;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.load.IImageEffect;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.sc.lazada.core.CoreResIds.ResourceIds;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.decode.EncodedDataInspector;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.imageurl.f;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhenixImageLoader implements IImageLoader {

    /**
     * Built lazily by getGrayFilter and shared by every grayscale drawable.
     */
    private static ColorMatrixColorFilter grayFilter;

    /**
     * Resolved URLs still waiting for an EXIF read. An entry is added in loadImage when
     * rotateByExif is set and the URL starts with "http", and removed by the inspector on its
     * first look or by a successful finish.
     */
    public static Set<String> urlsNeedingOrientation = new HashSet<>();
    /**
     * EXIF orientation per resolved URL, filled by the inspector. When the tag is absent it stores
     * ORIENTATION_NORMAL.
     */
    public static Map<String, Integer> orientationByUrl = new HashMap<>();


    @Override
    public Object load(final ImageView view, final String url,
                       IImageLoader.LoadRequest request) {
        // Always returns null, since loadImage returns no ticket to the caller.
        return loadImage(view, url, request);
    }

    /**
     * The load type comes from LoadParams.mode when request.object is a LoadParams, and is 1
     * otherwise. It is used only for the mode-4 branch and for animation handling in
     * PhenixSuccListener.
     */
    public Void loadImage(final ImageView view, final String url, final IImageLoader.LoadRequest request) {
        Object params = request.object;
        int loadType;
        if (params instanceof com.alibaba.mobileim.fundamental.widget.image.feature.load.LoadParams) {
            loadType = ((com.alibaba.mobileim.fundamental.widget.image.feature.load.LoadParams) params).mode;
            // mode 4: only read the raw stream from the disk cache
            if (loadType == 4) {
                // The success listener gets the raw cached stream and no drawable, and both
                // listeners are called on the job's thread. The lookup uses url as passed, not the
                // resolved form.
                JobManager.getInstance().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ResponseData responseData = Phenix.instance().fetchDiskCache(null, url, 0, false);
                        if (responseData != null) {
                            InputStream inputStream = responseData.inputStream;
                            if (request.successListener != null) {
                                request.successListener.onSuccess(view, url, null, true, inputStream);
                            }
                        } else if (request.failListener != null) {
                            request.failListener.onFail(view, url, -1);
                        }
                    }
                }, "imageLoad", false);
                // This return comes before the null-view check, so mode 4 works without a view and
                // never touches its tag.
                return null;
            }
        } else {
            loadType = 1;
        }

        // A new strategy per call carries only the listener below. Its other fields keep their
        // defaults.
        WXImageStrategy strategy = new WXImageStrategy();
        // The listener is built before the null-view check. A null view returns before any fetch,
        // so neither successListener nor failListener is ever called.
        strategy.setImageListener(new WXImageStrategy.ImageListener() {
            @Override
            public void onImageFinish(String finishedUrl, ImageView imageView, boolean result, Map extra) {
                if (result) {
                    // finishedUrl is the caller's url as given to PhenixSuccListener.
                    urlsNeedingOrientation.remove(finishedUrl);
                    if (request.successListener != null) {
                        // The success listener passes the drawable under "drawable" in a
                        // WeakReference. If it has been collected, successListener still gets a success, just
                        // with a null drawable.
                        WeakReference<Drawable> drawableWeakReference = (WeakReference<Drawable>) extra.get("drawable");
                        if (drawableWeakReference != null) {
                            Drawable drawable = drawableWeakReference.get();
                            if (drawable != null) {
                                request.successListener.onSuccess(imageView, finishedUrl, drawable, true);
                                return;
                            }
                        }
                        request.successListener.onSuccess(imageView, finishedUrl, null, true);
                    }
                } else if (request.failListener != null) {
                    // Failures always report code -1.
                    request.failListener.onFail(imageView, finishedUrl, -1);
                }
            }
        });

        if (view == null) {
            return null;
        }

        // Cancelling the ticket left by an earlier call keeps a reused view from later showing the
        // previous image.
        if (view.getTag(ResourceIds.phenix_tag) instanceof PhenixTicket) {
            PhenixTicket ticket = (PhenixTicket) view.getTag(ResourceIds.phenix_tag);
            Phenix.instance().cancel(ticket);
        }

        // For an empty URL the resource placeholder is set first, and defaultDrawable then
        // overrides it when both are given. No listener is called and nothing is fetched.
        if (TextUtils.isEmpty(url)) {
            if (request.placeholderResId > 0) {
                view.setImageResource(request.placeholderResId);
            }

            if (request.defaultDrawable != null) {
                view.setImageDrawable(request.defaultDrawable);
            }
            return null;
        }

        int requestLoadType = request.loadType;

        if (!TextUtils.isEmpty(strategy.placeHolder)) {
            Phenix.instance().load(strategy.placeHolder).fetch();
        }

        String resolveUrl;
        if (!(url.startsWith("http") || url.startsWith("file://")) && !(url.contains("alicdn") || url.contains("taobaocdn"))) {
            resolveUrl = SchemeInfo.wrapFile(url);
        } else if (!(url.startsWith("http") || url.startsWith("file://")) && (url.contains("alicdn") || url.contains("taobaocdn"))) {
            resolveUrl = "http:" + url;
        } else {
            resolveUrl = url;
        }

        boolean isDebug = JobTrace.DEBUG;

        PhenixCreator creator;
        // The explicit size is used only when both targetWidth and targetHeight are positive. Otherwise the size
        // limit comes from the view alone.
        if (request.targetWidth > 0 && request.targetHeight > 0) {
            // secondary takes the strategy's placeHolder, which stays null here unless the
            // strategy is changed.
            creator = Phenix.instance().load(resolveUrl).secondary(strategy.placeHolder).
                    limitSize(view, request.targetWidth, request.targetHeight).notSharedDrawable(true);
        } else {
            creator = Phenix.instance().load(resolveUrl).secondary(strategy.placeHolder).
                    limitSize(view).notSharedDrawable(true);
        }

        // Both listeners capture the original url, not resolveUrl, so finish callbacks report the
        // caller's string.
        creator.succListener(new PhenixSuccListener(strategy, view, url, loadType, request.grayscale));
        creator.failListener(new PhenixFailListener(strategy, view, url));

        // A resource placeholder wins, and defaultDrawable is used only when no resource id is
        // positive. An error image is set only for a positive errorResId.
        if (request.placeholderResId > 0) {
            creator.placeholder(request.placeholderResId);
        }

        if (request.placeholderResId <= 0 && request.defaultDrawable != null) {
            creator.placeholder(request.defaultDrawable);
        }
        if (request.errorResId > 0) {
            creator.error(request.errorResId);
        }

        List<BitmapProcessor> bitmapProcessors = new ArrayList<>();

        // The rotation processor is added before any corner rounding.
        if (request.rotateByExif) {
            bitmapProcessors.add(new ExifRotationProcessor());
            if (url.startsWith("http")) {
                urlsNeedingOrientation.add(resolveUrl);
            }
        }

        if (request.effects != null && request.effects.size() > 0) {
            for (IImageEffect effect : request.effects) {
                // Only RoundCornerEffect is turned into a processor; any other effect type is
                // ignored.
                if (effect instanceof com.alibaba.mobileim.fundamental.widget.image.load.RoundCornerEffect) {
                    com.alibaba.mobileim.fundamental.widget.image.load.RoundCornerEffect roundCorner =
                            (com.alibaba.mobileim.fundamental.widget.image.load.RoundCornerEffect) effect;
                    bitmapProcessors.add(new RoundedCornersBitmapProcessor(
                            roundCorner.mTargetWidth, roundCorner.mTargetHeight, roundCorner.mRadius, 0));
                }
            }
        }

        if (request.skipCache) {
            creator.skipCache();
        }

        if (bitmapProcessors.size() > 0) {
            creator.bitmapProcessors(bitmapProcessors.toArray(new BitmapProcessor[bitmapProcessors.size()]));
        }
        // The inspector is installed once for the Phenix instance and then serves every load, not
        // just this one. It works only through the static URL set and map.
        if (Phenix.instance().getEncodedDataInspector() == null) {
            Phenix.instance().setEncodedDataInspector(new EncodedDataInspector() {
                @Override
                public EncodedData inspectEncodedData(String s, EncodedData encodedData) {
                    // The URL is removed before it is inspected, so each marked URL is inspected
                    // at most once.
                    if (urlsNeedingOrientation.contains(s)) {
                        urlsNeedingOrientation.remove(s);
                        // read the EXIF orientation only for images not yet in the disk cache
                        if (Phenix.instance().fetchDiskCache(null, s, 0, false) == null) {
                            // A type-3 stream can be read only once, so it is copied into a byte
                            // array. The EXIF data is read from that copy, and a byte-backed
                            // EncodedData is returned so the decoder still gets the image data.
                            if (encodedData.type == 3 && encodedData.inputStream != null) {
                                byte[] bytes = null;
                                InputStream inputStream = encodedData.inputStream;
                                try {
                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                    // Reads in 4096-byte chunks until read returns -1.
                                    byte[] buffer = new byte[4096];
                                    int count;
                                    while ((count = inputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, count);
                                    }
                                    bytes = outputStream.toByteArray();
                                    ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bytes));
                                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                    orientationByUrl.put(s, orientation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                encodedData = new EncodedData(bytes, 0, bytes.length);
                                return encodedData;
                            } else if (encodedData.type == 1) {
                                try {
                                    ExifInterface exif = new ExifInterface(new ByteArrayInputStream(encodedData.bytes));
                                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                    orientationByUrl.put(s, orientation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return encodedData;
                }
            });
        }

        // The ticket is kept in the view's tag so the next call on this view can cancel it.
        view.setTag(ResourceIds.phenix_tag, creator.fetch());
        return null;
    }

    /**
     * Returns url unchanged for a null view, an empty URL or quality 0. Otherwise it takes the
     * sharpen flag from the strategy.
     */
    public String resolveSizedUrl(ImageView imageView, String url, int quality, WXImageStrategy strategy) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return url;
        }

        if(quality == 0) {
            return url;
        }

        return resolveUrl(imageView, url, strategy.isSharpen, quality);
    }

    /**
     * The size comes from the layout params when present, so MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2) are passed on as they are. Only without layout params are the measured width and height
     * used. The built options are written to the static imageOptions field.
     */
    public String resolveUrl(ImageView imageView, String url, boolean isSharpen, int quality) {
        imageOptions = buildOptions(isSharpen, quality);
        if (imageOptions == null) {
            return url;
        }
        int height;
        int width;
        if (imageView.getLayoutParams() != null) {
            height = imageView.getLayoutParams().height;
            width = imageView.getLayoutParams().width;
        } else {
            height = imageView.getHeight();
            width = imageView.getWidth();
        }

        return com.taobao.tao.a.b_2.a(url, width, height, imageOptions);
    }

    public String resolveUrlWithSize(String url, int width, int height, boolean isSharpen, int quality) {
        // Same as resolveUrl but with an explicit size and no view.
        imageOptions = buildOptions(isSharpen, quality);
        if (imageOptions == null) {
            return url;
        }
        return com.taobao.tao.a.b_2.a(url, width, height, imageOptions);
    }

    /**
     * 构建Q值与锐化后缀
     */
    private com.taobao.tao.image.b_2 buildOptions(boolean isSharpen, int quality) {
        // Quality 1 gives q50, 2 gives q75, 3 gives q90 and 0 gives non. Any other value keeps the
        // q75 default.
        f.b_2 q75 = f.b_2.q75;
        if (quality == 2) {
            q75 = f.b_2.q75;
        } else if (quality == 1) {
            q75 = f.b_2.q50;
        } else if (quality == 3) {
            q75 = f.b_2.q90;
        } else if (quality == 0) {
            q75 = f.b_2.non;
        }

        // The sharpen flag only switches the name passed to R between "weappsharpen" and "weapp".
        // Both calls use 70 and the same quality.
        if (isSharpen) {
            return com.taobao.tao.image.b_2.R("weappsharpen", 70).b(q75).aiL();
        } else {
            return com.taobao.tao.image.b_2.R("weapp", 70).b(q75).aiL();
        }
    }

    /**
     * Holds per-request state captured in loadImage and applies the loaded drawable to the
     * captured view.
     */
    static class PhenixSuccListener implements IPhenixListener<SuccPhenixEvent> {
        private static final String DRAWABLE_KEY = "drawable";

        private WXImageStrategy strategy;
        private ImageView mImageView;
        private String mUrl;
        private int loadType;
        private boolean grayscale;

        PhenixSuccListener(WXImageStrategy strategy, ImageView mImageView, String mUrl, int loadType, boolean grayscale) {
            this.strategy = strategy;
            this.mImageView = mImageView;
            this.mUrl = mUrl;
            this.loadType = loadType;
            this.grayscale = grayscale;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            Drawable drawable = event.getDrawable();

            // With a null drawable the view is not changed and no finish callback is made.
            if (drawable != null) {
                if (drawable instanceof AnimatedImageDrawable) {
                    // Load type 2 sets the maximum loop count to 0 on animated drawables, and
                    // every other load type stops them.
                    if (loadType == 2) {
                        ((AnimatedImageDrawable) drawable).setMaxLoopCount(0);
                    } else {
                        ((AnimatedImageDrawable) drawable).stop();
                    }
                }

                if (grayscale) {
                    drawable.setColorFilter(getGrayFilter());
                }

                // The drawable reaches the view only when blurRadius is zero or less.
                if (strategy.blurRadius <= 0) {
                    mImageView.setImageDrawable(drawable);
                }

                // Intermediate events update the view but do not finish the request. The drawable
                // is passed in a WeakReference under "drawable", which loadImage's listener reads
                // back.
                if (!event.isIntermediate() && strategy.getImageListener() != null) {
                    Map map = new HashMap();
                    map.put(DRAWABLE_KEY, new WeakReference<>(drawable));
                    strategy.getImageListener().onImageFinish(mUrl, mImageView, true, map);
                }
            }

            return false;
        }
    }

    /**
     * Reports failure to the strategy listener with result false and no extra map.
     */
    static class PhenixFailListener implements IPhenixListener<FailPhenixEvent> {
        private WXImageStrategy strategy;
        private ImageView mImageView;
        private String mUrl;

        PhenixFailListener(WXImageStrategy strategy, ImageView mImageView, String mUrl) {
            this.strategy = strategy;
            this.mImageView = mImageView;
            this.mUrl = mUrl;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(mUrl, mImageView, false, null);
            }

            return false;
        }
    }

    /**
     * Each of R, G and B becomes 0.3R + 0.6G + 0.1B, and alpha is unchanged. For example, pure red
     * (255, 0, 0) maps to about 76 in all three channels.
     */
    private static ColorFilter getGrayFilter() {
        if (grayFilter == null) {
            grayFilter = new ColorMatrixColorFilter(new float[]
                    {
                            0.3f, 0.6f, 0.1f, 0f, 0,
                            0.3f, 0.6f, 0.1f, 0f, 0,
                            0.3f, 0.6f, 0.1f, 0f, 0,
                            0, 0, 0, 1, 0,
                    });
        }

        return grayFilter;
    }

    /**
     * Last options built by resolveUrl or resolveUrlWithSize. Every call overwrites this one
     * static field.
     */
    private static com.taobao.tao.image.b_2 imageOptions;

}
