package com.sc.lazada.kit;

import android.content.Context;

import java.io.File;

/**
 * The cache directory under another name; see {@link FileUtils}.
 */
public class CacheDirectories extends FileUtils {

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }
}
