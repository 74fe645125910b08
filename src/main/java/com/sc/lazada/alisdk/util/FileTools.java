/*
 * Static file helpers over java.io and Android storage. saveBitmapForShare and saveBitmap both end
 * in saveBitmapToFile, which creates parent folders; saveBitmap writes JPEG at quality 100 into
 * the cache's share folder. writeToFile calls createFile and then copyStream. clearCacheFiles runs
 * clearDir on the internal and external cache folders, recursing through deleteDir; clearCache
 * hands that to JobLauncher and posts a callback to the main thread. I/O failures come back as
 * false or null instead of exceptions, and close() shuts streams quietly.
 */
package com.sc.lazada.alisdk.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sc.lazada.core.job.JobLauncher;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers of the app: saving bitmaps, copying streams, renaming, opening and clearing the
 * caches.
 */
public class FileTools {

    private static final String TAG = "FileTools";

    /**
     * Writes bitmap to path as JPEG or PNG (by format) at quality; the file, or null on failure.
     */
    public static File saveBitmapToFile(String path, Bitmap bitmap, String format, int quality) {
        if (bitmap == null || path == null) {
            return null;
        }
        // Any format other than "png" in any case, null included, gives JPEG.
        Bitmap.CompressFormat cf = "png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; a missing folder shows up as the FileOutputStream
        // failure below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(cf, quality, out);
            out.flush();
            return file;
        } catch (IOException e) {
            LazadaLog.e(TAG, "saveBitmapToFile " + path, e);
            return null;
        } finally {
            // Runs on success and on failure, so the stream is closed before the file is returned.
            close(out);
        }
    }

    /**
     * Saves bitmap as JPEG under name in the app's share folder (cache/share), replacing a file of
     * the same name.
     */
    public static File saveBitmap(String name, Bitmap bitmap) {
        // saveBitmapToFile creates the share folder if it is missing. A file of the same name is
        // replaced because FileOutputStream truncates it.
        File dir = new File(com.sc.lazada.kit.FileUtils.getCacheDirectory(AppContext.getContext(), true), "share");
        return saveBitmapToFile(new File(dir, name).getAbsolutePath(), bitmap, "jpg", 100);
    }

    public static File saveBitmapForShare(String name, Bitmap bitmap) {
        return saveBitmap(name, bitmap);
    }

    /**
     * Copies in to out and closes in; false on a read or write error.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        try {
            // 8 KB buffer. The loop stops once read returns no more bytes (-1 at end of stream).
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // in is closed even after an error; out is left to the caller.
            close(in);
        }
    }

    public static boolean writeToFile(InputStream in, String fileName) {
        // The input is closed on this failure too, matching copyStream, which always closes it.
        if (!createFile(fileName)) {
            close(in);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            return copyStream(in, out);
        } catch (IOException e) {
            return false;
        } finally {
            // copyStream closes in and this closes out, so both streams end up closed.
            close(out);
        }
    }

    /**
     * Creates the file and its folders; true when it exists afterwards.
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            // An existing directory at the path counts as failure; an existing file counts as
            // success and is not truncated.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // Folders are made first, since createNewFile fails without them.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves from to to; an existing target is replaced only when overwrite is set.
     */
    public static boolean renameFile(String from, String to, boolean overwrite) {
        File src = new File(from);
        File dst = new File(to);
        if (!src.exists()) {
            return false;
        }
        if (dst.exists()) {
            // The target is deleted before the rename. With overwrite false, or a failed delete,
            // nothing is moved.
            if (!overwrite || !dst.delete()) {
                return false;
            }
        }
        return src.renameTo(dst);
    }

    /**
     * Depth-first, because File.delete removes only empty folders. The result reports only whether
     * dir itself was removed.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};

    /**
     * Checks only the lower-cased extension, so "photo.JPG?w=200" counts as an image; the content
     * is never read.
     */
    public static boolean isImage(String url) {
        String ext = extension(url);
        for (String t : IMAGE_TYPES) {
            if (t.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GIF images keep their animation only when not re-encoded.
     */
    public static boolean skipCompression(String path) {
        return "gif".equals(extension(path));
    }

    public static void onImageFileOpened(String url) {
        LazadaLog.d(TAG, "image opened: " + url);
    }

    /**
     * A view intent for a local path or a URL, typed mime.
     */
    public static Intent getOpenFileIntent(String url, String mime) {
        // Paths starting with "/" become file URIs; anything else is parsed as a URI, so content
        // and http URIs pass through as given.
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a non-activity context; the read grant lets the
        // receiving app read a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mime);
        return intent;
    }

    /**
     * Empties the app's internal and external cache folders.
     */
    public static void clearCacheFiles() {
        // getExternalCacheDir can return null when external storage is unavailable; clearDir
        // accepts null.
        clearDir(AppContext.getContext().getCacheDir());
        clearDir(AppContext.getContext().getExternalCacheDir());
    }

    /**
     * clearCacheFiles in the background, then done on the main thread.
     */
    public static void clearCache(final Runnable done) {
        JobLauncher.post(new Runnable() {
            @Override
            public void run() {
                clearCacheFiles();
                if (done != null) {
                    // done is posted to a Handler on the main Looper, so it runs on the UI thread
                    // after the deletion has finished.
                    new Handler(Looper.getMainLooper()).post(done);
                }
            }
        }, "clearCache");
    }

    private static void clearDir(File dir) {
        // A null dir or a failed listing returns quietly. Unlike deleteDir, this keeps the folder
        // itself.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            } else {
                child.delete();
            }
        }
    }

    /**
     * Drops the query first, then takes the text after the last dot, lower-cased: "/a/b.Png?x=1"
     * gives "png". A path with no dot gives "".
     */
    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Ignores null and any close error, so it can run in finally blocks without throwing.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
