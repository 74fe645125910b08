/*
 * Reads app package files from a zip archive by extracting every eligible entry into an in-memory
 * map from entry name to text. The fixed loaders go through readEntry, which extracts the archive
 * when the requested entry is not cached and then removes that entry from the cache. loadLibJs and
 * loadFile read the cache directly, so they only see entries left by an earlier extraction.
 */
package com.taobao.windmill.bundle.container.file;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipLoader extends BaseLoader<File> {

    /**
     * Cache keyed by the entry name inside the archive, such as config/page.json.
     */
    private Map<String, String> entries = new HashMap<>();

    public ZipLoader(Context context, File file) { super(context, file); }

    @Override
    public String loadAppConfig() {
        return readEntry("app.config.json");
    }

    @Override
    public String loadConfig(String type) {
        try {
            return readEntry("config" + File.separator + type.toLowerCase() + ".json");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as a null type, yields an empty string, whereas the other
            // loaders return null.
            return "";
        }
    }

    @Override
    public String loadAppJs() {
        return readEntry("app.js");
    }

    @Override
    public String loadLibJs() {
        // Read from the cache without extracting, so this is null until a readEntry call has
        // filled the cache.
        return entries.get("share.js");
    }

    @Override
    public String loadFile(String path) {
        String libJs = loadLibJs();
        String content = entries.get(path);
        if (content == null) {
            return null;
        }
        if (!TextUtils.isEmpty(libJs)) {
            return (libJs + content);
        }
        return entries.get(path);
    }

    @Override
    public String loadAppInfo() {
        return readEntry("app.info.json");
    }

    // reads an entry once; it is dropped from the cache after being returned
    private String readEntry(String path) {
        String content;
        content = entries.get(path);
        if (TextUtils.isEmpty(content)) {
            extractEntries();
            content = entries.get(path);
        }
        // Removing after the read means a second request for the same entry triggers a full
        // extraction again.
        entries.remove(path);
        return content;
    }

    private void extractEntries() {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(source);
            if (zipFile != null && zipFile.size() != 0) {
                Enumeration<? extends ZipEntry> emu = zipFile.entries();
                if (emu != null) {
                    while (emu.hasMoreElements()) {
                        ZipEntry entry = emu.nextElement();
                        // Directory entries, unnamed entries and names containing "../" are
                        // skipped and never cached.
                        if (entry != null && !entry.isDirectory() && !TextUtils.isEmpty(entry.getName())
                            && !entry.getName().contains("../")) {
                            InputStream inputStream = zipFile.getInputStream(entry);
                            entries.put(entry.getName(), FileUtils2.readStreamToString(inputStream));
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The finally block still closes the archive after this return.
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public String getFilePath(String path) {
        // Entries exist only in memory, so no file path is ever available.
        return null;
    }

}
