/*
 * Handles files for one mini app under <filesDir>/windmill/<appId>, with tmp, doc and share
 * subfolders. A single shared instance is set up by init, which path methods rely on because they
 * build paths from the stored Context and app id. Public methods take string paths and turn them
 * into File objects through toFile, which gives null for blank paths. Private helpers then do the
 * work, returning a boolean and logging I/O errors instead of throwing. resolvePath and
 * getRealPath map caller paths to absolute ones, copying outside files into tmp and checking that
 * package-relative paths stay inside the app folder.
 */
package com.taobao.windmill.rt.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.rt.runtime.AppInstance;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责wml运行期间文件操作
 */
public class FileManager implements IWMLFile {

    private static final String TAG = "WMLFileManager";

    /**
     * Created on the first getInstance call and then shared by every caller, so state set through
     * init or the setters is global.
     */
    private static FileManager instance;

    private Context mContext;
    private String mAppId;
    /**
     * Last absolute files dir seen; used when mContext is null, and "" before any Context was
     * seen, which makes derived paths start at "/windmill/".
     */
    private String filesDirPath = "";

    /**
     * Replaces the leading "local" of a scheme in fetchLocalPath before the fetch listener is
     * queried.
     */
    private static final String WINDMILL_SCHEME = "http://windmill";

    private AppInstance.WMLFetchListener fetchListener;

    private FileManager() {
    }

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context applicationContext, String appId) {
        // The Context and app id are set first because createDefaultDirectories builds paths from
        // both; only doc and tmp are created here, not share.
        setContext(applicationContext);
        setAppId(appId);
        createDefaultDirectories();
    }

    public void setFetchListener(AppInstance.WMLFetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    /**
     * 包内临时路径
     */
    @Override
    public String getTemporaryDirectory() {
        // With files dir /data/x/files and app id abc this gives /data/x/files/windmill/abc/tmp; a
        // null app id becomes the literal segment "null".
        return getFilesDirPath(mContext) + File.separator + "windmill" + File.separator + getAppId() + File.separator + "tmp";
    }

    /**
     * 包内文档路径
     */
    @Override
    public String getDocumentDirectory() {
        return getFilesDirPath(mContext) + File.separator + "windmill" + File.separator + getAppId() + File.separator + "doc";
    }

    /**
     * 包内文件共享路径
     */
    @Override
    public String getSharedDocumentDirectory() {
        return getFilesDirPath(mContext) + File.separator + "windmill" + File.separator + getAppId() + File.separator + "share";
    }

    /**
     * 小程序容器文件夹路径
     */
    @Override
    public String getWMLAppDirectory() {
        return getFilesDirPath(mContext) + File.separator + "windmill" + File.separator + getAppId();
    }


    public void createDefaultDirectories() {
        createDirectory(getDocumentDirectory());
        createDirectory(getTemporaryDirectory());
    }

    @Override
    public boolean isFileExists(String filePath) {
        return isFile(toFile(filePath));
    }

    private boolean isFile(final File file) {
        return file != null && file.exists() && file.isFile();
    }

    @Override
    public boolean isDirExists(String dirPath) {
        return isDirectory(toFile(dirPath));
    }

    private boolean isDirectory(final File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }

    @Override
    public boolean createDirectory(String directoryPath) {
        return mkdirsIfNeeded(toFile(directoryPath));
    }

    private boolean mkdirsIfNeeded(final File dir) {
        // True when the directory already exists or mkdirs created it; an existing regular file
        // there, or a null File such as a missing parent, gives false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    @Override
    public boolean copyItem(String sourceFile, String path) {
        File src = toFile(sourceFile);
        File dest = toFile(path);
        return copyFile(src, dest);
    }

    private boolean copyFile(final File src, final File dest) {
        if (src == null || dest == null) return false;
        // Copying a file onto itself is refused, since opening the destination for writing would
        // truncate the source before it is read.
        if (src.equals(dest)) return false;
        if (!src.exists() || !src.isFile()) return false;
        // Creates the destination's parent folders; an existing destination file is overwritten.
        if (!mkdirsIfNeeded(dest.getParentFile())) return false;
        try {
            return writeStreamToFile(dest, new FileInputStream(src));
        } catch (Exception e) {
            Log.e(TAG, "copyItem: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean moveItem(String sourceFile, String path) {
        File src = toFile(sourceFile);
        File dest = toFile(path);
        return moveFile(src, dest);
    }

    private boolean moveFile(final File src, final File dest) {
        if (src == null || dest == null) return false;
        if (src.equals(dest)) return false;
        if (!src.exists() || !src.isFile()) return false;
        if (!mkdirsIfNeeded(dest.getParentFile())) return false;
        try {
            // The source is deleted only after the whole copy succeeded, so a failed write leaves
            // it in place; a failed delete returns false with both files present.
            return writeStreamToFile(dest, new FileInputStream(src)) && deleteFile(src);
        } catch (Exception e) {
            Log.e(TAG, "moveItem: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean removeItem(String filePath) {
        File file = toFile(filePath);
        return deleteFile(file);
    }

    @Override
    public boolean deleteDir(String absolutePath) {
        // Clears the fetch listener on every call, so fetchLocalPath returns "" until
        // setFetchListener is called again.
        fetchListener = null;
        String absoluteDirPath = getWMLAppDirectory() + File.separator + absolutePath;
        // The relative path is canonicalised, so "" targets the app folder itself and "../other"
        // is rejected; only the contents are removed, the target folder stays.
        if (!isInsideDirectory(getWMLAppDirectory(), absoluteDirPath)) {
            return false;
        }
        boolean isDeleted = clearDirectory(absoluteDirPath);
        if (isDeleted) {
            return true;
        }
        return false;
    }

    private boolean deleteFile(final File file) {
        // A missing file counts as deleted; a directory is never removed here and gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    @Override
    public long getFileLength(String filePath) {
        // -1 marks a missing path or a directory, apart from a real 0-byte file.
        if (!isFileExists(filePath)) {
            return -1;
        }
        return toFile(filePath).length();
    }

    @Override
    public long getDirLength(String dirPath) {
        return getDirLengthOf(toFile(dirPath));
    }

    /**
     * Sums file sizes recursively: -1 for a non-directory, 0 for an empty folder.
     */
    private long getDirLengthOf(final File dir) {
        if (!isDirectory(dir)) return -1;
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    len += getDirLengthOf(file);
                } else {
                    len += file.length();
                }
            }
        }
        return len;
    }

    public List<File> listFiles(String dirPath) {
        // Returns null, not an empty list, for a missing folder; otherwise only regular files,
        // with folders left out.
        if (!isDirExists(dirPath)) return null;
        return listFilesRecursive(toFile(dirPath));
    }

    /**
     * 递归获取文件夹及其子文件夹中的所有文件
     */
    private List<File> listFilesRecursive(final File dir) {
        List<File> list = new ArrayList<>();
        if (dir.isDirectory()) {
            File[] subDirs = dir.listFiles();
            if (subDirs != null) {
                for (File subDir : subDirs) {
                    if (isDirectory(subDir)) {
                        list.addAll(listFilesRecursive(subDir));
                    } else if (isFile(subDir)) {
                        list.add(subDir);
                    }
                }
            }
        }
        return list;
    }

    public boolean clearDirectory(String directoryPath) {
        return clearDirectoryFile(toFile(directoryPath));
    }

    /**
     * 清空文件夹
     */
    private boolean clearDirectoryFile(final File dir) {
        if (dir == null) return false;
        if (!dir.exists()) return false;
        if (!dir.isDirectory()) return false;

        // First pass deletes files and recursively empties subfolders, stopping at the first
        // failure with part of the tree already gone.
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if(!file.delete()) {
                        return false;
                    }
                }
                else if (file.isDirectory()) {
                    if (!clearDirectoryFile(file)) {
                        return false;
                    }
                }
            }
        }
        // Second pass removes the now-empty subfolders; the folder passed in is kept.
        files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (!file.delete()) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getFileName(String filePath) {
        if (isBlankPath(filePath)) return "";
        // Splits on the platform separator only: "tmp/a/b.png" gives "b.png", and a path ending
        // with the separator gives "".
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    private String getAbsolutePathOf(final File file) {
        if (file == null) return "";
        return getAbsolutePathOf(file.getAbsoluteFile());
    }

    public File toFile(String filePath) {
        return isBlankPath(filePath) ? null : new File(filePath);
    }

    // null 或全为空白字符的路径视为无效
    private boolean isBlankPath(String path) {
        if (path == null) return true;
        int len = path.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private String getFilesDirPath(Context context) {
        if (context == null) {
            if (!TextUtils.isEmpty(filesDirPath)) {
                return filesDirPath;
            } else {
                return "";
            }
        }
        // Refreshes the cache whenever a Context is available.
        filesDirPath = context.getFilesDir().getAbsolutePath();
        return filesDirPath;
    }

    @Override
    public boolean writeToPath(String srcPath) {
        return false;
    }

    public String copyToTemporary(String srcPath) {
        String destPath = "";
        if (!TextUtils.isEmpty(srcPath)) {
            String fileName = getFileName(srcPath);
            // Keeps the source file name, so a source already in tmp maps onto itself, the copy is
            // refused and "" is returned.
            destPath = getTemporaryDirectory() + File.separator + fileName;
            boolean isSaved = copyItem(srcPath, destPath);
            if (isSaved) {
                // Strips the app folder prefix: ".../windmill/abc/tmp/b.png" becomes "tmp/b.png".
                destPath = destPath.replaceFirst(getWMLAppDirectory() + File.separator, "");
            } else {
                return "";
            }
        }
        return destPath;
    }

    /**
     * 小程序包内相对路径(tmp/..., doc/...)转绝对路径; "" when the path is not one or the file is missing.
     */
    public String getRealPath(String path) {
        // resolvePath still tries the given path as an existing file first, before joining it to
        // the app folder.
        return isCorrectPath(path) ? resolvePath(path) : "";
    }

    /**
     * 将传入路径转为原生API可识别的绝对路径
     */
    public String resolvePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String absolutePath;
            // An existing file anywhere on disk is copied into tmp and the copy's absolute path
            // returned, so callers work on the copy.
            if (isFileExists(path)) {
                // 绝对路径，写到临时文件夹
                String fileName = getFileName(path);
                absolutePath = getTemporaryDirectory() + File.separator + fileName;
                boolean isSaved = copyItem(path, absolutePath);
                if (isSaved) {
                    return absolutePath;
                } else {
                    return "";
                }
            } else if (isCorrectPath(path)) {
                // wml包内内容转全路径
                absolutePath = getWMLAppDirectory() + File.separator + path;
                if (isInsideDirectory(getWMLAppDirectory(), absolutePath) && isFileExists(absolutePath)) {
                    return absolutePath;
                }
                return "";
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 判断是否是正确的小程序包内路径相对路径
     */
    public boolean isCorrectPath(String path) {
        // A prefix test on the raw string, with no separator required after the prefix.
        return !TextUtils.isEmpty(path) && (path.startsWith("doc") || path.startsWith("tmp") || path.startsWith("share"));
    }

    private boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical forms resolve "..", "." and symbolic links; the trailing separator keeps a
            // sibling ".../abc2" from matching base ".../abc".
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            Log.e(TAG, "isInsideDirectory: " + e.getMessage());
            return false;
        }
    }

    public String fetchLocalPath(String scheme, AppInstance.ResourceType type) {
        String path = "";
        if (fetchListener != null) {
            // Without a listener or a "local" prefix the result is ""; an empty listener answer
            // also leaves "", and one that is not an existing regular file returns "".
            if (scheme.startsWith("local")) {
                scheme = scheme.replaceFirst("local", WINDMILL_SCHEME);
                if (!TextUtils.isEmpty(fetchListener.fetchLocal(scheme, type))) {
                    path = fetchListener.fetchLocal(scheme, type);
                    File sourceFile = new File(path);
                    if (isFile(sourceFile)) {
                        path = sourceFile.getAbsolutePath();
                    } else {
                        return "";
                    }
                }
            }
        }
        return path;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Closes the input stream it is given, whether the copy succeeds or fails.
     */
    private boolean writeStreamToFile(File dstFile, InputStream is) {
        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing destination before writing.
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte buffer[] = new byte[8 * 1024];
            int count;
            // Copies in 8 KiB chunks, writing only the byte count actually read each time.
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, count);
            }
            if (is != null) {
                is.close();
            }
            os.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeFileFromInputStream: " + e.getMessage());
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "writeFileFromInputStream: " + e.getMessage());
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(TAG, "writeFileFromInputStream: " + e.getMessage());
                }
            }
        }
    }
}
