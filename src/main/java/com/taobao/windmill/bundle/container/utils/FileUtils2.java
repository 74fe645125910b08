/*
 * Handles files for the container. It manages a "windmill" directory in the app's private files
 * directory, writes byte arrays there, and reads app assets or files on disk. Reads go through
 * readBytes, which always closes the stream. Each failure is logged and reported as a null result
 * instead of an exception.
 */
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File, asset and stream helpers of the container.
 */
public class FileUtils2 {
    private static final String TAG = "FileUtils2";
    private static final String DIR = "windmill";

    public static File getStorageDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR);
        // An existing directory is used as it is. When one is missing and cannot be created, the
        // result is null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static boolean isValidFile(File file) {
        return file != null && file.exists();
    }

    /**
     * Only builds the path inside the storage directory, and neither creates nor checks the file.
     */
    public static File getFile(Context context, String name) {
        return new File(getStorageDir(context), name);
    }

    /**
     * Returns the absolute path when the write succeeds. It returns null when data is null or the
     * write fails. An existing file of that name is overwritten from the start.
     */
    public static String writeFile(Context context, String name, byte[] data) {
        if (data == null) {
            return null;
        }
        File f = getFile(context, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(data);
            return f.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "writeFile " + name, e);
            return null;
        } finally {
            // The stream is closed on both success and failure, and an error while closing does
            // not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The name is relative to the assets root. A null context or a failed open or read gives null.
     */
    public static byte[] loadAsset(String name, Context context) {
        if (context == null) {
            return null;
        }
        try {
            return readBytes(context.getAssets().open(name));
        } catch (IOException e) {
            Log.e(TAG, "loadAsset " + name + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A file on disk is tried first. Otherwise the path is read as an asset after one leading
     * slash is removed, so "/js/app.js" falls back to the asset "js/app.js". Either result is
     * decoded as UTF-8.
     */
    public static String loadFileOrAsset(String path, Context context) {
        try {
            File f = new File(path);
            if (f.exists()) {
                return readStreamToString(new FileInputStream(f));
            }
            byte[] data = loadAsset(path.startsWith("/") ? path.substring(1) : path, context);
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "loadFileOrAsset " + path, e);
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it, so the caller must not use it afterwards.
     */
    public static String readStreamToString(InputStream in) {
        try {
            byte[] data = readBytes(in);
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readStreamToString", e);
            return null;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. The finally block closes the
     * stream even when a read fails, so ownership of the stream passes to this method. A null
     * stream gives null.
     */
    private static byte[] readBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
