/*
 * Reads app package files from an unpacked directory on disk. Each named loader resolves a fixed
 * file name under the root folder, reads its bytes and decodes them as UTF-8. It returns null when
 * the file is missing, empty or unreadable; errors are logged, not thrown. loadFile instead goes
 * through FileUtils2.loadFileOrAsset and prefixes the shared share.js library when one exists.
 */
package com.taobao.windmill.bundle.container.file;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.utils.FileUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FolderLoader extends BaseLoader<File> {

    public FolderLoader(Context context, File file) {
        super(context, file);
    }

    @Override
    public String loadAppConfig() {
        String content = null;
        try {
            String configPath = resolvePath("app.config.json");
            byte[] bytes = readBytes(configPath);
            if (bytes != null && bytes.length > 0) {
                content = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            LogUtil2.e("[CommonFileLoader]", "loadAppConfig error", e);
        }
        return content;
    }

    @Override
    public String loadConfig(String type) {
        String content = null;
        try {
            // The type is lower-cased, so "Page" maps to config/page.json under the root; a null
            // type throws NullPointerException, which is caught and yields null.
            String configPath = resolvePath("config" + File.separator + type.toLowerCase() + ".json");
            byte[] bytes = readBytes(configPath);
            if (bytes != null && bytes.length > 0) {
                content = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            LogUtil2.e("[CommonFileLoader]", "loadAppConfig error", e);
        }
        return content;

    }

    @Override
    public String loadAppJs() {
        String content = null;
        try {
            String appjsPath = resolvePath("app.js");
            byte[] bytes = readBytes(appjsPath);
            if (bytes != null && bytes.length > 0) {
                content = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            LogUtil2.e("[CommonFileLoader]", "loadAppJs error", e);
        }
        return content;
    }

    @Override
    public String loadLibJs() {
        String content = null;
        try {
            String libjsPath = resolvePath("share.js");
            byte[] bytes = readBytes(libjsPath);
            if (bytes != null && bytes.length > 0) {
                content = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            LogUtil2.e("[CommonFileLoader]", "loadLibJs error", e);
        }
        return content;
    }

    @Override
    public String loadFile(String path) {
        String filePath = source.getPath() + File.separator + path;
        // share.js is reread from disk on each call, since this loader keeps no cache.
        String libJs = this.loadLibJs();
        String content = FileUtils2.loadFileOrAsset(filePath, mContext);
        // The library is prepended only when it is non-empty and the file content was found, so a
        // missing file returns null rather than the library alone.
        if (!TextUtils.isEmpty(libJs) && content != null) {
            return libJs + content;
        }
        return content;
    }

    @Override
    public String loadAppInfo() {
        String content = null;
        try {
            String appInfoJsPath = resolvePath("app.info.json");
            byte[] bytes = readBytes(appInfoJsPath);
            if (bytes != null && bytes.length > 0) {
                content = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            LogUtil2.e("[CommonFileLoader]", "loadAppInfo error", e);
        }
        return content;
    }

    @Override
    public String getFilePath(String path) {
        String filePath = resolvePath(path);
        File tarFile = new File(filePath);
        // Returns the resolved path only when something exists there, otherwise null.
        if (tarFile.exists()) {
            return filePath;
        }
        return null;
    }

    private String resolvePath(String filePath) {
        // Joining with File.separator relies on the source File's string form, which is its path.
        return source + File.separator + filePath;
    }

    public byte[] readBytes(String localPath) throws IOException {
        File tarFile = new File(localPath);
        // A missing file gives null rather than an exception, which callers treat the same as
        // empty content.
        if (tarFile.exists()) {
            return StreamUtils.read(new FileInputStream(tarFile));
        }
        return null;
    }

}
