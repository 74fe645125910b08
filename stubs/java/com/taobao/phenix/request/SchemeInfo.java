/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.request;

import android.net.Uri;

public class SchemeInfo {
    public static final String ASSET_PREFIX = "asset://";
    public static final String RES_PREFIX = "res://";
    public static final String FILE_PREFIX = "file://";

    public final String url;
    /** The local path (file), asset path or resource id text; the URL itself for remote images. */
    public final String baseName;
    private final boolean local;

    private SchemeInfo(String url, String baseName, boolean local) {
        this.url = url;
        this.baseName = baseName;
        this.local = local;
    }

    public static SchemeInfo parse(String url) {
        if (url == null) {
            return new SchemeInfo(null, null, false);
        }
        if (url.startsWith(FILE_PREFIX)) {
            return new SchemeInfo(url, Uri.parse(url).getPath(), true);
        }
        if (url.startsWith("/")) {
            return new SchemeInfo(url, url, true);
        }
        if (url.startsWith(ASSET_PREFIX)) {
            return new SchemeInfo(url, url.substring(ASSET_PREFIX.length()), true);
        }
        if (url.startsWith(RES_PREFIX)) {
            return new SchemeInfo(url, url.substring(RES_PREFIX.length()), true);
        }
        return new SchemeInfo(url, url, false);
    }

    public boolean isLocalUri() {
        return local;
    }

    public boolean isAsset() {
        return url != null && url.startsWith(ASSET_PREFIX);
    }

    public boolean isRes() {
        return url != null && url.startsWith(RES_PREFIX);
    }

    public static String wrapFile(String path) {
        return path != null && path.startsWith("/") ? FILE_PREFIX + path : path;
    }

    public static String wrapAsset(String path) {
        return ASSET_PREFIX + path;
    }

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }
}
