package com.sc.lazada.core.cache.disk;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The cache directory (see {@link com.sc.lazada.kit.FileUtils}) and the disk cache's size limit.
 */
public class CacheFileUtils extends com.sc.lazada.kit.FileUtils {

    /** 100 MB. */
    private static final long MAX_SIZE = 100L * 1024 * 1024;

    public static long getMaxSize(Context context) {
        return MAX_SIZE;
    }

    /**
     * Deletes everything inside dir (not dir itself).
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }
}
