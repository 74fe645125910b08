/*
 * Loads the sticker mapping, a list of entries with id, description and url, from a fixed url and
 * keeps it in the shared Downloader's cache file. A download time kept in the default shared
 * preferences decides whether that file may be reused. Within the cache age the file is parsed on
 * a background single-thread executor; otherwise it is deleted and downloaded again. Every success
 * or failure reaches the callback through a main-looper Handler, and the last parsed mapping is
 * stored in mMapping.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.DownloadRequest2;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.util.FileUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StickerMappingLoader {

    /**
     * Preference key holding the time of the last finished mapping download, in milliseconds.
     */
    private static final String KEY_TIMESTAMP = "timestamp";
    public static final String MAPPING_URL = "https://cdn.example/app/sticker/config/mapping.js";
    private static final String CHARSET = "UTF-8";
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    public static final long CACHE_MAX_AGE = 6 * 60 * 60 * 1000;

    public interface OnMappingCallback {
        void onMappingSuccess(Mapping mapping);

        void onMappingFailed(String errorMsg);
    }

    public static class MappingItem implements Serializable {
        /**
         * 表情分类
         */
        public String id;

        /**
         * 描述
         */
        public String desc;

        /**
         * 请求地址url
         */
        public String url;

        @Override
        public String toString() {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public static class Mapping implements Serializable {
        public List<MappingItem> mapping;

        @Override
        public String toString() {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    private Context mContext;
    private Downloader mDownloader;
    private SharedPreferences mSharedPreferences;
    /**
     * Posts every callback to the main thread, whatever thread the cache read or the download
     * finished on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each loader instance owns one background thread, so its cache reads run one at a time, in
     * call order.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    private StickerMappingLoader.Mapping mMapping;

    public StickerMappingLoader(Context context) {
        mContext = context;
        mDownloader = AlbumImageLoader.getDownloader();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void loadMapping(final OnMappingCallback callback) {
        DownloadRequest2 downloadRequest2 = new DownloadRequest2();
        downloadRequest2.setUrl(MAPPING_URL);
        downloadRequest2.setContext(mContext);
        long timestamp = mSharedPreferences.getLong(KEY_TIMESTAMP, 0);
        // Freshness is measured from the stored download time. Saved 5 hours ago, the gap is
        // 18,000,000, which is at most 21,600,000, so the cache is used; saved 7 hours ago, it is
        // not. With nothing stored, the default of 0 makes any current time too old, so a download
        // is forced.
        boolean isCacheDataAvailable = (System.currentTimeMillis() - timestamp) <= CACHE_MAX_AGE;
        final File downloaded = mDownloader.getCacheFile(downloadRequest2);
        // Reuse needs both a cache file on disk and a fresh timestamp. Reading from the cache does
        // not renew the timestamp, so the window always counts from the last download.
        if (downloaded.exists() && isCacheDataAvailable) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reading and parsing run on the single background thread. If the file cannot
                    // be read or parsed, it is deleted, so the next call takes the download path.
                    try {
                        final Mapping mapping = JSON.parseObject(FileUtils2.readFile(downloaded, CHARSET), Mapping.class);
                        if (mapping == null) {
                            throw new IllegalStateException("sticker mapping cache unreadable");
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mMapping = mapping;
                                callback.onMappingSuccess(mapping);
                            }
                        });
                    } catch (final Exception e) {
                        FileUtils2.deleteFile(downloaded);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onMappingFailed(String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
            });
        } else {
            // Removes an expired cache copy, if one exists, before asking the downloader for a new
            // one.
            FileUtils2.deleteFile(downloaded);
            mDownloader.download(downloadRequest2, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String localPath) {
                    // The timestamp is written before the file is read, and only when the download
                    // finishes. On a download error it keeps its old value, so the next call
                    // downloads again.
                    mSharedPreferences.edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).commit();
                    String jsonStr = FileUtils2.readFile(new File(localPath), CHARSET);
                    parseMapping(jsonStr, callback);
                }

                @Override
                public void onDownloadError(String url, final String errorMsg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMappingFailed(errorMsg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Parsing happens inside the posted runnable, so it runs on the main thread just before the
     * result is stored and delivered.
     */
    private void parseMapping(final String jsonStr, final OnMappingCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMapping = JSON.parseObject(jsonStr, Mapping.class);
                callback.onMappingSuccess(mMapping);
            }
        });
    }

}
