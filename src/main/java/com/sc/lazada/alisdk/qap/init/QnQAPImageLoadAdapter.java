/*
 * Serves images to QAP and Weex pages. setImage normalizes the URL, points bundle paths at the dev
 * server while the page's app is being debugged, swaps in a file from the app's local package when
 * one exists, then loads through Phenix on the UI thread, keeping the request ticket in the view's
 * tag. SuccessListener and FailListener put the result on the view, blurred if asked, and report
 * to the strategy's image listener. loadImage and loadIconFont hand drawables to a callback
 * instead of a view, and decideUrl builds a sized URL from a quality config.
 */
package com.sc.lazada.alisdk.qap.init;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.aliweex.interceptor.phenix.PhenixTracker;
import com.alibaba.aliweex.utils.BlurTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sc.lazada.alisdk.qap.widget.IconDrawables.IconItem;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.tao.imageurl.f;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.view.WXImageView;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QnQAPImageLoadAdapter implements IQAPImgLoaderAdapter {

    /**
     * Holds the config from the latest decideUrl call; each call overwrites it.
     */
    private com.taobao.tao.image.b_2 imageConfig;

    /**
     * 正则：接受所有类似 http://jdylocal?/xx.png(jdy1)，file://localpath=/data/data等(jdy2)
     */
    private Pattern urlPattern = Pattern.compile("(http(s)?://jdylocal\\?)|(file://localpath=)");

    protected Uri normalizeUri(@NonNull String urlStr) {
        try {
            Matcher matcher = urlPattern.matcher(urlStr);
            if (matcher.find()) {
                // jdy1: 将https://jdylocal?url=/xx.png 转换为 file:///mnt/xx.png
                // jdy2: file://localpath=/datadata  -> file:///data/data
                urlStr = matcher.replaceFirst("file://");
                // Only matched URLs are decoded, so escapes such as %20 in a local path become
                // literal characters while other URLs keep theirs.
                urlStr = Uri.decode(urlStr);
            }
        } catch (Exception e) {
            QapLogUtils.error("QnQAPImageLoadAdapter", "", e);
        }
        Uri originUri = Uri.parse(urlStr);
        Uri.Builder builder = originUri.buildUpon();
        if (originUri.isRelative()) {
            // 支持//github.com/xxx/xx.png的形式
            urlStr = builder.scheme("http").build().toString();
        } else if (TextUtils.equals(originUri.getScheme(), "qap")) {
            // support qap://xxx
            urlStr = builder.scheme("http").build().toString();
        }
        return Uri.parse(urlStr);
    }

    @Override
    public void setImage(String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // No load happens without a view that has layout params; an empty URL clears the current
        // bitmap instead.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            view.setImageBitmap(null);
            return;
        }

        // 本地路径
        // 如果id是 /xxx/xxx.png 形式，说明是包内的图片，如果是远端，id就是http://xxxx/xxx/xxx.png
        QAPAppPageRecord qapAppPageRecord = QAPContext.getInstance().getPageRecord(strategy.instanceId);
        final QAPApp qapApp = qapAppPageRecord == null ? null : qapAppPageRecord.getQAPApp();
        Uri uri = normalizeUri(url);
        // Only a path starting with '/' is redirected, and only while the page's app is being
        // debugged with a dev server set.
        if (url.startsWith("/")) {
            boolean debugMode = qapApp != null && DebugManager.getInstance().isDebugging(qapApp.getSpaceId(), qapApp.getId());
            if (qapApp != null && debugMode && !TextUtils.isEmpty(DebugManager.getInstance().getDevServer())) {
                String devServer = DebugManager.getInstance().getDevServer();
                if (!TextUtils.isEmpty(devServer)) {
                    // Drops the last path segment with or without a trailing slash: 'x/dev/app/'
                    // and 'x/dev/app.js' both become 'x/dev', so '/img/a.png' is then fetched from
                    // 'x/dev/h5/img/a.png'.
                    if (devServer.endsWith("/")) {
                        devServer = devServer.substring(0, devServer.lastIndexOf("/", devServer.length() - 2));
                    } else {
                        devServer = devServer.substring(0, devServer.lastIndexOf("/"));
                    }
                }
                String newUrl = devServer + "/h5" + url;
                uri = normalizeUri(newUrl);
            }
        }

        // When the package manager returns a file for this URI, that file's URI replaces it.
        if (qapApp != null) {
            File image = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(qapApp, uri);
            if (image != null) {
                uri = Uri.fromFile(image);
            }
        }

        final String imageUrl = uri.toString();
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (view == null) {
                    return;
                }

                // The tag holds the ticket of the view's last request; cancelling it stops an
                // earlier load from landing on a reused view after this one.
                if (view.getTag() instanceof PhenixTicket) {
                    Phenix.instance().cancel((PhenixTicket)view.getTag());
                }

                if (TextUtils.isEmpty(imageUrl)) {
                    view.setImageDrawable(null);
                    return;
                }

                QapLogUtils.debug("QnQAPImageLoadAdapter", "Load [" + String.valueOf(quality) + "] image :" + imageUrl);
                if (!TextUtils.isEmpty(strategy.placeHolder)) {
                    // The placeholder is prefetched and also passed to secondary on the main
                    // request.
                    Phenix.instance().load(strategy.placeHolder).fetch();
                }

                WXEnvironment.isApkDebugable();

                PhenixCreator creator = Phenix.instance()
                        .load(imageUrl).secondary(strategy.placeHolder)
                        .notSharedDrawable(true)
                        .addLoaderExtra("bundle_biz_code", "70");

                // Every quality but ORIGINAL, including null, limits the decode size to the view.
                if (quality == null || quality != WXImageQuality.ORIGINAL) {
                    creator.limitSize(view);
                }

                creator.succListener(new SuccessListener(strategy, view, imageUrl, null));
                creator.failListener(new FailListener(strategy, view, imageUrl, null));
                // The new ticket is stored so the next call can cancel it.
                view.setTag(creator.fetch());
            }
        }, 0);
    }

    /**
     * Returns the URL unchanged for a null view, an empty URL or ORIGINAL quality; otherwise
     * decideUrl rewrites it with the strategy's sharpen flag.
     */
    public String getImageRealURL(ImageView view, String url, WXImageQuality quality, WXImageStrategy strategy) {
        if (view == null || TextUtils.isEmpty(url) || quality == WXImageQuality.ORIGINAL) {
            return url;
        }
        return decideUrl(view, url, strategy.isSharpen, quality);
    }

    /**
     * Passes the URL, a width, a height and the chosen config to com.taobao.tao.a.b_2.a and
     * returns its result. Layout params, when present, give the size and may hold negative
     * MATCH_PARENT or WRAP_CONTENT values; otherwise the measured size is used, and a width of 0
     * falls back to the root view's width.
     */
    public String decideUrl(ImageView view, String url, boolean isSharpen, WXImageQuality quality) {
        imageConfig = getConfig(isSharpen, quality);
        if (imageConfig == null) {
            return url;
        }

        int h, w;
        if (view.getLayoutParams() != null) {
            h = view.getLayoutParams().height;
            w = view.getLayoutParams().width;
        } else {
            h = view.getHeight();
            w = view.getWidth();
        }

        if (w == 0 && view != null && quality != WXImageQuality.ORIGINAL) {
            w = view.getRootView().getWidth();
        }

        return com.taobao.tao.a.b_2.a(url, w, h, imageConfig);
    }

    /**
     * get the config
     *
     * @param isSharpen sharpen image
     * @param quality   quality
     * @return config
     */
    private com.taobao.tao.image.b_2 getConfig(boolean isSharpen, WXImageQuality quality) {
        // q75 is the starting value, so null, NORMAL and any quality not listed below keep it.
        f.b_2 imageQuality = f.b_2.q75;
        if (quality == null || quality == WXImageQuality.NORMAL) {
            imageQuality = f.b_2.q75;
        } else if (quality == WXImageQuality.LOW) {
            imageQuality = f.b_2.q50;
        } else if (quality == WXImageQuality.HIGH) {
            imageQuality = f.b_2.q90;
        } else if (quality == WXImageQuality.ORIGINAL) {
            imageQuality = f.b_2.non;
        }

        // The sharpen flag only changes the name passed to R; the rest of the chain is the same in
        // both branches.
        if (isSharpen) {
            return com.taobao.tao.image.b_2.R("weappsharpen", 70).b(imageQuality).dD(false).aiL();
        } else {
            return com.taobao.tao.image.b_2.R("weapp", 70).b(imageQuality).dD(false).aiL();
        }
    }

    @Override
    public void loadImage(String url, final ImageListener listener) {
        // Nothing happens for an empty URL or a null listener. http and https go through Universal
        // Image Loader; any other string's UTF-8 bytes go to IconItem.decodeBase64Icon.
        if (!TextUtils.isEmpty(url) && listener != null) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Marking the bitmap DENSITY_XXHIGH makes the BitmapDrawable scale it as
                        // an xxhdpi image when drawn.
                        loadedImage.setDensity(DisplayMetrics.DENSITY_XXHIGH);
                        listener.onImageFinish(imageUri, new BitmapDrawable(AppContext.getContext().getResources(), loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                return;
            }
            try {
                byte[] bytes = url.getBytes("UTF-8");
                listener.onImageFinish(url, IconItem.decodeBase64Icon(AppContext.getContext(), bytes));
            } catch (IOException e) {
                // On an IOException the listener is not called.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadIconFont(String itemName, ImageListener imageListener) {
        // On IOException the listener still gets one call, with a null name and a null drawable.
        try {
            imageListener.onImageFinish(itemName, IconItem.loadAssetIcon(AppContext.getContext(), itemName));
        } catch (IOException e) {
            imageListener.onImageFinish(null, null);
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed load to the strategy's image listener with success false and no extra map;
     * the callers here pass a null tracker, so its hooks are skipped.
     */
    static class FailListener implements IPhenixListener<FailPhenixEvent> {
        private WXImageStrategy mImageStrategy;
        private ImageView mImageView;
        private String mUrl;
        private PhenixTracker phenixTracker;

        FailListener(WXImageStrategy imageStrategy, ImageView imageView, String url, PhenixTracker phenixTracker) {
            mImageStrategy = imageStrategy;
            mImageView = imageView;
            mUrl = url;
            this.phenixTracker = phenixTracker;
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            if (mImageStrategy.getImageListener() != null) {
                mImageStrategy.getImageListener().onImageFinish(mUrl, mImageView, false, null);
            }

            if (this.phenixTracker != null) {
                this.phenixTracker.onFail(event);
            }

            return false;
        }
    }

    static class SuccessListener implements IPhenixListener<SuccPhenixEvent> {
        private WXImageStrategy mImageStrategy;
        private ImageView mImageView;
        private String mUrl;
        private PhenixTracker phenixTracker;
        private static final String DRAWABLE_KEY = "drawable";

        SuccessListener(WXImageStrategy imageStrategy, ImageView imageView, String url, PhenixTracker phenixTracker) {
            mImageStrategy = imageStrategy;
            mImageView = imageView;
            mUrl = url;
            this.phenixTracker = phenixTracker;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            // A null drawable sets nothing and skips the image listener, though the tracker hook
            // still runs.
            Drawable drawable = event.getDrawable();
            if (drawable != null) {
                // Animated drawables on a WXImageView use its two-argument setImageDrawable;
                // others are set directly, or blurred first when blurRadius is positive and the
                // drawable is a BitmapDrawable with a bitmap.
                if (mImageView instanceof WXImageView && drawable instanceof AnimatedImageDrawable) {
                    ((WXImageView)mImageView).setImageDrawable(drawable, true);
                } else {
                    if (mImageStrategy.blurRadius > 0 && drawable instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable)drawable;
                        if (bd.getBitmap() != null) {
                            // If setting the blurred bitmap throws, the unblurred drawable is set
                            // instead, and a second failure is only logged.
                            BlurTool.asyncBlur(bd.getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                                @Override
                                public void onBlurComplete(@NonNull Bitmap blur) {
                                    try {
                                        mImageView.setImageDrawable(new BitmapDrawable(mImageView.getContext()
                                                .getResources(),
                                                blur
                                        ));
                                    } catch (Exception e) {
                                        try {
                                            WXLogUtils.e(e.getMessage());
                                            mImageView.setImageDrawable(drawable);
                                        } catch (Exception ie) {
                                            WXLogUtils.e(ie.getMessage());
                                        }
                                    }
                                }
                            });
                        } else {
                            try {
                                mImageView.setImageDrawable(drawable);
                            } catch (Exception e) {
                                WXLogUtils.e(e.getMessage());
                            }
                        }
                    } else {
                        mImageView.setImageDrawable(drawable);
                    }
                }

                // The image listener hears only about the final image, not intermediate ones. The
                // drawable goes in the extra map under 'drawable' as a weak reference, so the map
                // does not keep it alive.
                if (!event.isIntermediate()) {
                    if (mImageStrategy.getImageListener() != null) {
                        Map<String, WeakReference<Drawable>> extra = new HashMap<>();
                        extra.put(DRAWABLE_KEY, new WeakReference<>(drawable));
                        mImageStrategy.getImageListener().onImageFinish(mUrl, mImageView, true, extra);
                    }
                }
            }

            if (this.phenixTracker != null) {
                this.phenixTracker.onSuccess(event);
            }
            return false;
        }
    }
}
