/*
 * Callbacks for downloads; start and partial-support fire only on the resumable path, and progress
 * fires once per completed tenth.
 */
package com.sc.lazada.core.download;

import android.support.annotation.Nullable;

/**
 * Download listener
 */
public interface DownloadListener {
    void onDownloadStart(String requestUrl, String filePath);

    void onSupportPartialDownload();

    void onDownloading(String url, long totalLength, long downloadedLength);

    void onFinish(String url, String path, long length, @Nullable String message);
}
