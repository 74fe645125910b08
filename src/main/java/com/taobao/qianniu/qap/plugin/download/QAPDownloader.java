/*
 * Wraps one shared download RequestQueue and turns each download call into a tagged, MD5-checked
 * request whose loader events are forwarded to an UpdateCallback. The queue is built and started
 * in the private constructor of an eagerly created singleton. download then builds the request,
 * cancels any queued request with the same tag, and enqueues the new one. Only start, completion,
 * cancellation and error reach the callback; pause and progress are dropped.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;
import android.net.TrafficStats;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.api.RequestQueue;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.downloader.inner.IRetryPolicy;
import com.taobao.qianniu.qap.QAPSdk;

import java.io.File;

/**
 * 插件下载器
 */

public class QAPDownloader {

    /**
     * Created when the class loads, so QAPSdk.getApplication() must already return the application
     * at that point.
     */
    private static QAPDownloader sInstane = new QAPDownloader();

    public static QAPDownloader getInstane() {
        return sInstane;
    }

    private RequestQueue requestQueue;

    private QAPDownloader() {
        // One queue for all downloads: two worker threads, mobile network allowed, the auto-resume
        // limit flag set, and each request retried up to 2 times with 15 s connect and read
        // timeouts.
        requestQueue = new RequestQueue(QAPSdk.getApplication(), new QueueConfig.Build()
                .setThreadPoolSize(2)
                .setNetwork(Request.Network.MOBILE)
                .setAutoResumeLimitReq(true)
                .setRetryPolicy(new IRetryPolicy() {
                    @Override
                    public int getRetryCount() {
                        return 2; // 失败后重试次数。
                    }

                    @Override
                    public int getConnectTimeout() {
                        return 15 * 1000; // 连接超时，单位：毫秒
                    }

                    @Override
                    public int getReadTimeout() {
                        return 15 * 1000; // 读取超时。单位：毫秒
                    }
                }).build());
        // Started once here; requests added later by download are processed from then on.
        requestQueue.start();
    }


    /**
     * Returns right after queuing; the callback methods are invoked from the loader listener
     * below, not from this method.
     */
    public void download(Context context, final String pluginId,
                         String url, String downloadMd5, String downloadPath, String downloadName,
                         @Nullable final UpdateCallback callback) {

        int mIndex = 0;
        if (!TextUtils.isEmpty(pluginId)) {
            if (TextUtils.isDigitsOnly(pluginId)) {
                // Only an all-digit id is parsed, and only its low 16 bits are kept: for "70000"
                // (0x11170) mIndex is 0x1170 = 4464. Empty or non-numeric ids give 0. The value is
                // added to a fixed base in onStart to tag the thread's traffic per plugin.
                mIndex = (Integer.parseInt(pluginId)) & 0xFFFF;
            }
        }

        final int finalId = mIndex;
        // The tag identifies a request by url, file name and directory, so two calls with the same
        // three values share a tag.
        String tag = url + " " + downloadName + " " + downloadPath;

        Request request = new Request.Build()
                .setUrl(url) // 下载地址
                .setUseCache(true)
                .setCachePath(downloadPath) // 文件的本地缓存路径
                .setName(downloadName) // 下载文件的名字
                .setPriority(Request.Priority.HIGH) // 请求的优先级
                .setMd5(downloadMd5) // 设置文件下载后校验的md5
                .setTag(tag) // 应用可以根据tag批量取消请求
                .setListener(new ILoaderListener() {
                    @Override
                    public void onStart() {
                        // onStart notifies the callback first, then tags the current thread's
                        // traffic stats.
                        if (null != callback) {
                            callback.onDownloadStart();
                        }
                        // 按插件id标记当前线程的流量统计
                        TrafficStats.setThreadStatsTag(0x5A810000 + finalId);
                    }

                    // A true result reports the expected file path, and the caller checks whether
                    // the file exists before using it; a false result is reported as a failure.
                    @Override
                    public void onCompleted(boolean result, long cost) {
                        if (null != callback) {
                            if (result) {
                                // The reported file is rebuilt from downloadPath and downloadName,
                                // the same values passed to setCachePath and setName.
                                callback.onDownloadSuccess(new File(downloadPath, downloadName));
                            } else {
                                callback.onDownloadFail("download_fail", "");
                            }
                        }
                    }

                    @Override
                    public void onCanceled() {
                        if (null != callback) {
                            callback.onDownloadFail("cancel", "");
                        }
                    }

                    @Override
                    public void onPaused(boolean result) {

                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }

                    @Override
                    public void onError(int error, String msg) {
                        if (null != callback) {
                            // The loader's numeric error code becomes the string code, so callers
                            // compare codes such as "-23" as strings.
                            callback.onDownloadFail(String.valueOf(error), msg);
                        }
                    }
                }).build();

        //如果队列中存在相同的tag, 移除之前的请求，发起新的请求
        requestQueue.cancelAll(tag);
        // Queued only after cancelAll for the same tag, so an earlier queued request for the same
        // url, name and path does not run alongside this one.
        requestQueue.add(request);
    }
}
