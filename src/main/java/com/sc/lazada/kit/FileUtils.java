package com.sc.lazada.kit;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache directory.
 */
public class FileUtils {

    /**
     * The external cache directory when preferExternal and the card is mounted, else the app's
     * own cache directory.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
