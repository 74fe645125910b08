/*
 * Writes a range response into an already open RandomAccessFile. When a read or write fails
 * mid-stream, it reopens the URL with a Range starting at the bytes written so far and continues,
 * recursing once per reconnect. downloadedBytes and lastPercent persist across reconnects, and
 * retryCount counts every transfer call, including the first. The file is closed when transfer
 * ends, whether the download finished or failed.
 */
package com.sc.lazada.core.download;

import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResumableDownload {
    private long totalLength = -1;
    private DownloadListener listener;
    private String path;
    private RandomAccessFile file;
    /**
     * Running total across all connections; it is also the offset for the next reconnect.
     */
    private long downloadedBytes = 0;
    private String mUrl;
    private int lastPercent = 0;
    protected int maxRetries = 20;
    protected int retryCount = 0;

    public ResumableDownload(String requestUrl, String path, RandomAccessFile raf, long totalLength, DownloadListener listener) {
        mUrl = requestUrl;
        this.path = path;
        file = raf;
        this.totalLength = totalLength;
        this.listener = listener;
    }

    /**
     * Fires the start and partial-support callbacks, then streams from offset 0 using the caller's
     * connection.
     */
    public void start(@Nullable HttpURLConnection conn) throws IOException {
        if (listener != null) {
            listener.onDownloadStart(mUrl, path);
            listener.onSupportPartialDownload();
        }
        transfer(conn, 0);
    }

    /**
     * 从offset位置开始网络请求并写入默认的文件
     */
    public void transfer(HttpURLConnection requestConn, long offset) throws IOException {
        // The count is incremented before the check, so with maxRetries 20 the initial call plus
        // 19 reconnects are allowed and the 21st call throws.
        retryCount++;
        if (retryCount > maxRetries) {
            throw new IOException("超过最大尝试次数");
        }
        HttpURLConnection conn = requestConn;
        // A null connection means a reconnect, so a new request asks for bytes from offset onward.
        if (conn == null) {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestProperty("RANGE", "bytes=" + offset + "-");
            conn.connect();
        }
        if (conn.getResponseCode() / 100 != 2) {
            String message = conn.getResponseMessage();
            conn.disconnect();
            if (file != null) {
                file.close();
            }
            throw new IOException(message);
        }

        BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
        byte[] buffer = new byte[4096];
        int fileLength = -1;
        file.seek(offset);
        try {
            while (true) {
                try {
                    // fileLength keeps the size of the last successful read; if a read throws, it
                    // still holds that earlier value.
                    if ((fileLength = bis.read(buffer)) == -1) break;
                    file.write(buffer, 0, fileLength);
                    downloadedBytes += fileLength;
                    reportProgress(downloadedBytes, totalLength);
                } catch (Exception e) {
                    Log.e(Downloader2.sTAG, "" + e.getMessage(), e);
                    Log.d(Downloader2.sTAG, "断线重连: from: " + downloadedBytes);
                    // Rethrows when this connection has not yet read any bytes (fileLength is
                    // still -1) or when the expected total is already written; otherwise it
                    // reconnects.
                    if (fileLength <= 0 || downloadedBytes >= totalLength) {
                        throw e;
                    }
                    // The nested call finishes the download and fires onFinish. Returning stops
                    // this loop on the broken stream, and this frame's finally then disconnects
                    // the old connection.
                    transfer(null, downloadedBytes);
                    return;
                }
            }
            Log.e("net-", "download success");
            if (listener != null) {
                listener.onFinish(mUrl, path, downloadedBytes, null);
            }
        } finally {
            conn.disconnect();
            if (file != null) {
                file.close();
            }
        }
    }

    /**
     * Reports progress in tenths, so a total of 10000 with 3000 bytes written gives 3; the
     * listener is called only when that value changes.
     */
    protected void reportProgress(long writeTotalLen, long totalLength) throws IOException {
        if (listener != null && lastPercent != (int) (10 * writeTotalLen / totalLength)) {
            lastPercent = (int) (10 * writeTotalLen / totalLength);
            listener.onDownloading(mUrl, totalLength, writeTotalLen);
        }
    }
}
