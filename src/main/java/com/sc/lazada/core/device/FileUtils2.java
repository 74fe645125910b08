/*
 * Resolves files on external storage. getSdCardFile combines a catalog, either absolute under the
 * storage root or relative to it, with a file name, and creates the directory if needed.
 * getTimestampedFile names the file after the current time, and getFileName takes the last path
 * segment of a URL.
 */
package com.sc.lazada.core.device;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Description: filename提取, sdcard路径处理
 */
public class FileUtils2 {


    private static final String TAG = "FileUtils";

    public static File getSdCardFile(String catalog, String fileName) {
        File finalFile = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File catalogFile = Environment.getExternalStorageDirectory()
                    .getAbsoluteFile();
            // A catalog that already starts with the storage root's absolute path is used as is;
            // any other value is appended to the root, so "pics" becomes <root>/pics.
            if (catalog.startsWith(catalogFile.getAbsolutePath())) {
                catalogFile = new File(catalog);
            } else {
                catalogFile = new File(catalogFile, catalog);

            }
            if (!catalogFile.exists()) {
                // A failed mkdirs is only logged; the File is still built and returned.
                if (!catalogFile.mkdirs()) {
                    LazadaLog.e(TAG, "make dir failed " + catalogFile.getAbsolutePath());
                }
            }
            catalogFile = new File(catalogFile + "/" + fileName);
            finalFile = catalogFile;

        } else {
            LazadaLog.e(TAG, "sdCard does not Exist! cause generateImg failed");
            return null;
        }
        return finalFile;
    }

    public static File getTimestampedFile(String catalog, String extension) {
        // Milliseconds since the epoch are used, so two calls in the same millisecond with the
        // same catalog and extension return the same file.
        long stamp = System.currentTimeMillis();
        return getSdCardFile(catalog, String.valueOf(stamp) + extension);
    }


    /**
     * 根据文件url，拿到文件名字
     * @param url
     * @return
     */
    public static String getFileName(String url) {
        Uri u = Uri.parse(url);
        String path = u.getPath();
        int position = path.lastIndexOf("/");
        if (position == -1 || position >= path.length()) { //没找到则返回整个路径
            return path;
        }
        String finalFileName = path.substring(position + 1);
        return  finalFileName;
    }

}
