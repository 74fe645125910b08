/*
 * Static file helpers for recursive delete, copy and move of files and folder trees, recursive
 * listing, and media scanner notification. They also locate app cache and data folders on external
 * or internal storage, format sizes, and save and load object lists with Java serialization.
 * moveFile builds on copyFile and deleteFile, moveDir on moveFile and deleteDir, and listFilePaths
 * and scanMedia on the private collectFiles walk. saveList and loadList share one file format, an
 * int count followed by that many objects, and both resolve a bare name against the internal cache
 * directory.
 */
package com.sc.lazada.alisdk.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class FileHelper {
    private static final String sTAG = "FileHelper";

    /**
     * BYTES_PER_MB is 1,048,576 bytes; BYTES_PER_GB is 1024 times that, 1,073,741,824.
     */
    public static final long BYTES_PER_MB = 1024 * 1024;

    public static final long BYTES_PER_GB = BYTES_PER_MB * 1024;

    /**
     * True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
     * false.
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // An existing file is returned untouched. If createNewFile returns false for a missing
        // file, that becomes an IOException. Parent folders are not created, so a missing parent
        // makes createNewFile throw on its own.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Create File failed!");
        }
        return file;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 文件夹是否为空
     *
     * @param path 路径
     * @return true empty, false 非空
     */
    public static boolean isPathEmpty(String path) {
        return isDirEmpty(new File(path));
    }

    /**
     * 判断文件夹是否为空
     *
     * @param f 文件夹路径
     * @return true empty, false 非空
     */
    public static boolean isDirEmpty(File f) {
        // A missing, unreadable or non-directory path counts as empty, and so does a null listing.
        if (f.exists() && f.isDirectory() && f.canRead()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean deleteFile(File file) {
        // Directories are refused with false rather than deleted; deleteDir handles those.
        if (file.isDirectory()){
            return false;
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) throws IOException {
        // Only existing directories are handled; a plain file or a missing path returns false.
        if (dir == null || !dir.exists() || dir.isFile()) {
            return false;
        }
        File[] files = dir.listFiles();
        // Child delete results are not checked. The returned value is that of deleting dir itself,
        // which is false if any child remains, since only empty folders can be removed.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDir(file);
            }
        }
        return dir.delete();
    }

    public static boolean copyFile(File srcFile, File targetFile) throws IOException {
        // Copies in 1 KB chunks, and an existing target is truncated and overwritten. Parent
        // folders are made only when the target does not exist yet.
        if (srcFile.isDirectory() || targetFile.isDirectory()) {
            return false;
        } else {
            // New file
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
            }
            // The nested finally blocks close the output before the input, and each stream is
            // closed even when a read or write throws.
            FileInputStream fi = new FileInputStream(srcFile);
            try {
                FileOutputStream fo = new FileOutputStream(targetFile);
                try {
                    byte[] buf = new byte[1024];
                    int i;
                    while ((i = fi.read(buf)) != -1) {
                        fo.write(buf, 0, i);
                    }
                    fo.flush();
                } finally {
                    fo.close();
                }
            } finally {
                fi.close();
            }
            return true;
        }
    }


    public static boolean copyDir(File srcDir, File tagDir) throws IOException {
        if (!srcDir.exists()) {
            return false;
        } else {
            // Proceeds only when the source is a directory and the target is missing or a
            // directory; a plain file at the target path gives false.
            if (srcDir.isDirectory() && (!tagDir.exists() || tagDir.isDirectory())) {
                if (!tagDir.exists()) {
                    if (!tagDir.mkdirs()) {
                        throw new IOException("Can not create directory when copy files !");
                    }
                }
                File[] files = srcDir.listFiles();
                // Results of the nested copyFile and copyDir calls are not checked, so true means
                // the walk finished, not that every entry was copied.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        File sourceFile = files[i];
                        File targetFile = new File(tagDir.getPath()
                                + File.separator
                                + files[i].getName());
                        copyFile(sourceFile, targetFile);
                    } else if (files[i].isDirectory()) {
                        // 准备复制的源文件夹
                        File dir1 = files[i];
                        // 准备复制的目标文件夹
                        File dir2 = new File(tagDir.getPath()
                                + File.separator + files[i].getName());
                        copyDir(dir1, dir2);
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The result follows the copy only. The source delete result is not checked, so a copied
     * source may remain.
     */
    public static boolean moveFile(File srcFile, File targetFile) throws IOException {
        if (copyFile(srcFile, targetFile)) {
            deleteFile(srcFile);
            return true;
        }
        return false;
    }

    public static boolean moveDir(File srcDir, File tagDir) throws IOException {
        if (!srcDir.exists()) {
            return false;
        } else {
            // Same preconditions as copyDir: the source must be a directory, and the target must
            // be missing or a directory.
            if (srcDir.isDirectory() && (!tagDir.exists() || tagDir.isDirectory())) {
                if (!tagDir.exists()) {
                    if (!tagDir.mkdirs()) {
                        throw new IOException("Can not create directory when copy files !");
                    }
                }
                File[] files = srcDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        File sourceFile = files[i];
                        File targetFile = new File(tagDir.getPath()
                                + File.separator
                                + files[i].getName());
                        moveFile(sourceFile, targetFile);
                        deleteFile(sourceFile);
                    } else if (files[i].isDirectory()) {
                        // 准备复制的源文件夹
                        File dir1 = files[i];
                        // 准备复制的目标文件夹
                        File dir2 = new File(tagDir.getPath()
                                + File.separator + files[i].getName());
                        moveDir(dir1, dir2);
                        // Removes the emptied source subfolder after its contents are moved; the
                        // top-level srcDir itself is left in place.
                        deleteDir(dir1);
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A depth-first walk that adds only non-directory entries to dest; folders are descended into
     * but never added themselves.
     */
    private static void collectFiles(Collection<File> dest, File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        collectFiles(dest, f);
                    } else {
                        dest.add(f);
                    }
                }
            }
        }
    }

    /**
     * 获取文件夹内所有文件
     */
    public static List<File> listAllFiles(File file) {
        // Returns null for a null, missing or non-directory argument; an empty folder gives an
        // empty list.
        if (file != null && file.exists() && file.isDirectory()) {
            List<File> list = new ArrayList<File>();
            collectFiles(list, file);
            return list;
        } else {
            return null;
        }
    }

    /**
     * 获取文件夹内所有文件的绝对路径
     */
    public static String[] listFilePaths(File file) {
        List<File> list = listAllFiles(file);
        // Never returns null: both the null and the empty case become a zero-length array.
        if (list == null || list.isEmpty()) {
           return new String[0];
        }
        String[] paths = new String[list.size()];
        int i = 0;
        for (File f : list) {
            paths[i++] = f.getAbsolutePath();
        }
        list.clear();
        return paths;
    }

    /**
     * 通知系统扫描多媒体文件
     */
    public static void scanMedia(Context mContext, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // A folder is scanned as the flat list of every nested file path through
        // MediaScannerConnection, with a callback that does nothing. A single file is announced
        // with a scan broadcast instead.
        if (file.isDirectory()) {
            String[] files = FileHelper.listFilePaths(file);
            MediaScannerConnection.scanFile(mContext, files, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
        }
    }

    public static void scanMediaPath(Context context, String filePath) {
        scanMedia(context, new File(filePath));
    }

    /**
     * 获取外部存储上的应用 files 目录
     *
     * @return sdcard/Android/data/包名/files
     */
    public static File getExternalFilesDir(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // Builds root/Android/data/<package>/files by hand. It returns null when storage is
        // unmounted or the folder cannot be made.
        File appCacheDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");

        File dataDir = new File(new File(appCacheDir, context.getPackageName()), "files");
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                return null;
            }
        }
        return dataDir;
    }


    /**
     * SD卡可用时返回外部缓存目录，否则返回 null
     */
    public static File getCacheDirectory(Context context) {
        // getExternalCacheDir repeats the mount check, so this also returns null when the cache
        // folder cannot be created.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? getExternalCacheDir(context) : null;
    }

    /**
     * The app's internal cache directory, which other apps cannot write to (used when external
     * storage is not mounted, and for the lists saveList keeps).
     */
    public static File getDefaultCacheDir() {
        return com.sc.lazada.kit.context.AppContext.getContext().getCacheDir();
    }

    /**
     * 本地缓存地址
     * sdcard/Android/data/包名/cache
     */
    public static File getExternalCacheDir(Context context) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File appCacheDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");

        // Same layout as getExternalFilesDir, with cache in place of files.
        File dataDir = new File(new File(appCacheDir, context.getPackageName()), "cache");
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                return null;
            }
        }
        return dataDir;
    }

    /**
     * 获取应用存储目录下的子目录的缓存目录
     */
    public static File getAppSubCacheDir(Context context, String path) {
        // A null context gives null. Otherwise the path is resolved under the internal cache
        // directory and missing subfolders are made.
        if(context == null) {
            return null;
        }
        File appCacheDir = context.getCacheDir();
        File dataDir = new File(appCacheDir, path);
        if(!dataDir.exists()) {
            if(!dataDir.mkdirs()) {
                return null;
            }
        }
        return dataDir;
    }

    /**
     * 获取千牛本地数据缓存路径，在SDCARD根目录，需要外部存储权限
     * @return sdcard/qianniu/.cache/
     */
    public static File getQianniuCacheDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = new File(new File(Environment.getExternalStorageDirectory(), "qianniu"), ".cache");
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    return null;
                }
            }
            return cacheDir;
        }
        return null;
    }

    /**
     * SD卡可用时返回外部存储根目录
     *
     * @return sdcard
     */
    public static File getExternalStorageDirectory() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 千牛内部数据存放目录，用户空间的data目录
     *
     * @return sdcard/Android/data/qianniu
     */
    public static File getQianniuDataDir() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File appDataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");

        File dataDir = new File(appDataDir, "qianniu");
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                return null;
            }
        }
        return dataDir;
    }

    /**
     * 得到本地文件大小
     */
    public static long getFileLength(String localPath) {
        File file = new File(localPath);
        // File.length gives 0 for a missing file, so 0 does not tell a missing file from an empty
        // one.
        return file.length();
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fLength) {
        // Integer division first truncates to whole KB, so 1023 bytes shows as 0K. Above 999 KB
        // the value is divided by 1024: 1,536,000 bytes is 1500 KB and prints 1.46M, while 500,000
        // bytes prints 488K. The default locale may print a comma as the decimal separator.
        long mValue = fLength / 1024;
        String result;
        if (mValue > 999) {
            result = String.format(Locale.getDefault(), "%.2fM", (double) mValue/1024);
        } else {
            result = String.valueOf(mValue) + "K";
        }
        return result;
    }

    /**
     * 获取文件的可用大小，单位字节。
     *
     * @param path 文件全路径
     * @return 大小 单位字节
     */
    public static long getAvailableBytes(final File path) throws IOException {
        // Returns the file's own size as read from its FileChannel; a missing path gives 0 without
        // opening anything.
        long size = 0;
        if (path.exists()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(path);
                size = input.getChannel().size();
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        }
        return size;
    }

    /**
     * 保存序列化对象列表到本地数据缓存目录
     *
     * @param name 文件名
     */
    public static <T> void saveList(List<T> list, String name) throws IOException {
        // A null or empty list writes nothing and leaves any earlier file at that name in place.
        if (list == null || list.size() == 0) {
            return;
        }
        FileOutputStream fOut = null;
        // A name containing the separator is taken as a full path; any other name becomes a file
        // in getDefaultCacheDir.
        if (!name.contains(File.separator) && getDefaultCacheDir() == null) {
            throw new IOException("Data directory is not available");
        }
        String dataDir = name.contains(File.separator)?name:(getDefaultCacheDir().getAbsolutePath()+ File.separator+name);
        fOut = new FileOutputStream(dataDir);
        ObjectOutputStream oOut = null;
        try {
            oOut = new ObjectOutputStream(fOut);
            // The count is written first so loadList knows how many objects to read back. Each
            // element must be serializable at runtime, or writeObject throws.
            oOut.writeInt(list.size());
            for (T t : list) {
                oOut.writeObject(t);
            }
        } finally {
            // Closing oOut also closes fOut. fOut is also closed directly so the file is released
            // when the ObjectOutputStream constructor fails.
            if (oOut != null) {
                oOut.close();
            }
            fOut.close();
        }
    }

    /**
     * Load List
     * 读取本地缓存的数据，序列化的对象
     */
    public static <T> List<T> loadList(String name) throws IOException, ClassNotFoundException {
        List<T> list = null;
        FileInputStream fIn = null;
        ObjectInputStream oIn = null;
        try {
            // Name resolution matches saveList.
            String dataDir = name.contains(File.separator)?name:(getDefaultCacheDir().getAbsolutePath()+ File.separator+name);
            fIn = new FileInputStream(dataDir);
            oIn = new ObjectInputStream(fIn);

            // Reads back the count written by saveList, then that many objects. The cast to T is
            // unchecked, so a wrong element type shows up only where the caller uses it.
            int count = oIn.readInt();
            list = new ArrayList<T>();
            for (int index = 0; index < count; index++) {
                list.add((T) oIn.readObject());
            }
        } catch (Exception e) {
            // 读取失败时返回已读取的部分
        } finally {
            if (oIn != null) {
                oIn.close();
            }
            if (fIn != null) {
                fIn.close();
            }
        }
        // Returns null when loading failed before the list was made, such as a missing file or a
        // bad header. Otherwise it returns the objects read up to the end or up to the first
        // failure.
        return list;
    }

}
