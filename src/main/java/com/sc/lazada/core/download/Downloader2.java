/*
 * Downloads a URL into a file. downloadFileWithListener normalizes the URL, requests bytes=0- and
 * branches on the response status. A 206 passes the open connection and a file sized by
 * prepareFile to ResumableDownload, which can reconnect from an offset. Any other 2xx is written
 * in one pass by saveResponseBody, and any other status disconnects and throws an IOException
 * carrying the response message. Headers are logged only in debug builds.
 */
package com.sc.lazada.core.download;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sc.lazada.core.device.ImageUrlUtil;
import com.sc.lazada.kit.context.AppContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class Downloader2 {
    public static String sTAG = "Downloader";

    public static void downloadFile(String url, String path) throws IOException {
        downloadFileWithListener(url, path, null);
    }

    public static void downloadFileWithListener(String url, String path, @Nullable DownloadListener listener) throws IOException {

        String requestUrl = ImageUrlUtil.normalizeUrl(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        // Requesting the whole body as a range lets a server that supports ranges answer 206, and
        // that status selects the resumable path.
        connection.setRequestProperty("RANGE","bytes=0-");
      Log.e("net-","connect");
        connection.connect();

        if (AppContext.isDebug()) {
            logHeaders(connection);
        }

        final int supportPartial = 206;
        Log.e("net-","connect="+(connection.getResponseCode() == supportPartial));
        // A 206 Partial Content response shows the server honours Range, so later reconnects can
        // ask for just the remainder.
        if (connection.getResponseCode() == supportPartial) {
            RandomAccessFile raf = prepareFile(path, connection.getContentLength());
            new ResumableDownload(requestUrl, path, raf, connection.getContentLength(), listener).start(connection);
        } else if (connection.getResponseCode() / 100 == 2) {
            saveResponseBody(connection, path, listener);
        } else {
            String message = connection.getResponseMessage();
            connection.disconnect();
            throw new IOException(message);
        }
    }

    /**
     * Writes the whole response body to the file at path, reporting progress to the listener.
     */
    static void saveResponseBody(HttpURLConnection conn, String path, @Nullable DownloadListener listener) throws IOException {
        // getContentLength returns -1 when the length is unknown; prepareFile then leaves the file
        // size alone, and the final length check never matches, so onFinish is not called.
        long contentLength = conn.getContentLength();
        final RandomAccessFile raf = prepareFile(path, contentLength);

        int tmp = 0;
        BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
        byte[] buffer = new byte[4096];
        int lastPercent = 0;
        long writeTotalLen = 0;
        // Writing starts at the beginning of the file, overwriting any earlier content.
        raf.seek(0);
        try {
            while ((tmp = bis.read(buffer)) != -1) {
                raf.write(buffer, 0, tmp);
                writeTotalLen += tmp;
                // Progress is reported only when the completed tenth changes. With contentLength
                // 10000, chunks that bring the total to 4096, 8192 and 10000 give 4, 8 and 10, so
                // the listener is called three times.
                if (listener != null && lastPercent != (int) (10 * writeTotalLen / contentLength)) {
                    lastPercent = (int) (10 * writeTotalLen / contentLength);
                    listener.onDownloading(conn.getURL().getPath(), contentLength, writeTotalLen);
                }
                Log.e("net-","fulldownload=success");

            }

        } finally {
            // Runs even when a read or write throws, so the connection and file are released on
            // failure too.
            conn.disconnect();
            raf.close();
        }

        if (writeTotalLen == conn.getContentLength() && listener != null) {
            listener.onFinish(conn.getURL().getPath(), path, writeTotalLen, null);
        }
    }

    /**
     * Creates the file and any missing parent directories, then throws if the file still does not
     * exist. A length of 0 or more truncates or extends the file to that size; a negative length
     * keeps the current size.
     */
    public static RandomAccessFile prepareFile(String path, long length) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
        if (!file.exists()) {
            throw new IOException("fail to create file{" + path + "}");
        }

        RandomAccessFile rand = new RandomAccessFile(path, "rw");
        if (length >= 0) {
            rand.setLength(length);
        }
        return rand;
    }

    private static void logHeaders(HttpURLConnection connection) {
        for (Map.Entry<String, String> entry : collectHeaders(connection).entrySet()) {
            StringBuilder sb = new StringBuilder();
            if (entry.getKey() != null) {
                sb.append(entry.getKey()).append(":");
            }
            sb.append(entry.getValue());
            Log.e("login", sb.toString());
        }
    }

    /**
     * Walks the header fields by index until getHeaderField returns null. LinkedHashMap keeps the
     * server's order, and a repeated key keeps only its last value. A key may be null, which
     * logHeaders prints without a colon.
     */
    private static Map<String, String> collectHeaders(HttpURLConnection connection) {
        int i = 0;
        String value;
        Map<String, String> headers = new LinkedHashMap<>();

        while ((value = connection.getHeaderField(i)) != null) {
            headers.put(connection.getHeaderFieldKey(i), value);
            ++i;
        }

        return headers;
    }

}
