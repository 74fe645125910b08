/*
 * Finds the container's directories and offers small file helpers. Internal directories hang from
 * getBaseDir, which creates <files>/qap when it is first used. Downloads go to the external cache,
 * or to the internal cache when there is no external one.
 */
package com.taobao.qianniu.qap.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.taobao.qianniu.qap.QAPSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The container's directories (under the app's files / external cache) and file helpers.
 */
public class FileUtils2 {

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; falling back to the
        // internal cache keeps callers from ever getting null.
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /** Files of the container: &lt;files&gt;/qap. */
    public static File getBaseDir() {
        File dir = new File(QAPSdk.getApplication().getFilesDir(), "qap");
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned directory can still be missing if
            // creation failed.
            dir.mkdirs();
        }
        return dir;
    }

    /** Where plug-in packages are deployed. */
    public static File getRootDirectory() {
        // Unlike its parent, this directory is not created here, so the path may not exist yet.
        return new File(getBaseDir(), "packages");
    }

    public static File getDownloadDir() {
        File dir = new File(getExternalCacheDir(QAPSdk.getApplication()), "qap_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDebugDirPath() {
        return new File(getBaseDir(), "debug").getAbsolutePath();
    }

    public static File getStorageDir() {
        return hasSDCard() ? getExternalCacheDir(QAPSdk.getApplication()) : QAPSdk.getApplication().getFilesDir();
    }

    /** A file url or path as a plain path. */
    public static String resolveFilePath(String path) {
        if (path != null && path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    /** A plain file standing where a directory is expected. */
    public static boolean shouldDelete(File file) {
        return file != null && file.exists() && !file.isDirectory();
    }

    /** The path of file inside dir, without a leading separator ("qap/index.js"). */
    public static String getRelativePath(File file, File dir) {
        String filePath = file.getAbsolutePath();
        String dirPath = dir.getAbsolutePath();
        // The separator check stops "/data/pkg2/x" from counting as inside "/data/pkg". The
        // directory itself gives "", and a file outside it returns its absolute path.
        if (filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator)) {
            String rel = filePath.substring(dirPath.length());
            return rel.startsWith(File.separator) ? rel.substring(1) : rel;
        }
        return filePath;
    }

    public static String readFile(File file) throws IOException {
        return readFileToString(file);
    }

    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reading stops when read returns 0 or less. The bytes are decoded only once the whole
            // file has been read, so a UTF-8 character split across two buffers still decodes
            // correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // Children are deleted first, because File.delete fails on a non-empty directory; if
            // listFiles returns null, the final delete fails as well.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFileOnly(File file) throws IOException {
        // Returns false, and deletes nothing, when the path is missing or is a directory.
        return file != null && file.isFile() && file.delete();
    }

    public static boolean deleteDirectoryOnly(File dir) throws IOException {
        return dir != null && dir.isDirectory() && deleteRecursively(dir);
    }

    /** Checks that each icon font of qap.json (url -> local path) is present in the package. */
    public static boolean deployIconfonts(File packageDir, Map<String, String> iconfonts) {
        if (iconfonts == null) {
            return true;
        }
        boolean all = true;
        for (String localPath : iconfonts.values()) {
            // This only checks and copies nothing. Every missing file is logged before the method
            // returns, and null local paths are skipped.
            if (localPath != null && !new File(packageDir, localPath).exists()) {
                QapLogUtils.warn("FileUtils2", "iconfont missing in package: " + localPath);
                all = false;
            }
        }
        return all;
    }
}
