/*
 * Downloads a URL synchronously over HttpURLConnection, either into a file or into a byte array.
 * Each call resets the per-download fields, opens a GET with automatic redirects off, follows at
 * most one 302 by hand, records the length and content type, then reads the body. File downloads
 * write to a dot-prefixed temp file beside the target, report to the listener, and move the temp
 * file into place after the body is read. cancel() sets a volatile flag and closes the shared
 * connection, stream and temp file, so a failure it causes is rethrown as CancelException. The
 * fields hold one download's state, so one instance serves one download at a time.
 */
package com.sc.lazada.alisdk.qap.dependency.download;

import okhttp3.MediaType;
import com.sc.lazada.alisdk.qap.utils.AppUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.log.LogConstants;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 通用下载器（非跨端下载等其他特殊场景）。
 */
public class CommonSyncDownloader {
    private static final String TAG = "CommonSyncDownloader";

    /**
     * Both defaults are 10 * 1000 ms, i.e. ten seconds. openConnection reads the fields each time
     * it builds a connection, so the setters affect later connections.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    public static final int DEFAULT_READ_TIMEOUT = 10 * 1000;

    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    private boolean useCaches = true;

    /**
     * Open only between setUpTempFile and closeResources of a file download; closeResources nulls
     * it, as it does stream and connection.
     */
    private RandomAccessFile tempFile;
    private DownloadListener listener;
    /**
     * Written by cancel(), possibly from another thread, and read by readBody before each chunk
     * and by every catch block; volatile makes the write visible to the downloading thread.
     */
    private volatile boolean cancelled;

    /**
     * Progress counters, volatile so getters called from other threads see current values.
     * fileSize is the Content-Length, which getContentLength reports as -1 when absent.
     */
    private volatile long downloadedSize;
    private volatile long fileSize;
    private String url;
    private String path;
    private String mimeType;
    private String charset;
    private HttpURLConnection connection;
    private InputStream stream;
    /**
     * Set true only after a download completes without exception; each new call resets it to false
     * first.
     */
    private boolean downloaded;

    public void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCharSet() {
        return charset;
    }

    public void setConnectTimeout(final int timeoutMillis) {
        this.connectTimeout = timeoutMillis;
    }

    public void setReadTimeout(final int timeoutMillis) {
        this.readTimeout = timeoutMillis;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    /**
     * file.getAbsolutePath() runs before any try block, so a null file throws NullPointerException
     * directly instead of an ErrorException.
     */
    public boolean download(final String url, final File file) throws CancelException, ErrorException {
        return downloadToFile(url, file.getAbsolutePath());
    }

    public boolean downloadToFile(final String url, final String path) throws CancelException, ErrorException {
        log("download -- begin");
        // Resetting cancelled here means a cancel() made before this call has no effect on it.
        this.cancelled = false;
        this.downloadedSize = 0L;
        this.fileSize = 0L;
        this.mimeType = "";
        this.charset = "";
        this.url = url;
        this.path = path;
        this.downloaded = false;

        try {
            // Empty input is reported as ERROR_URL_OR_PATH_IS_NULL. ErrorException is not among
            // the caught types, so it leaves unchanged while the finally still runs.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_URL_OR_PATH_IS_NULL));
            }

            openConnection(url);

            // Automatic redirects are off so followRedirect sees a 302 itself and can copy its
            // Set-Cookie values to the next request.
            this.connection.setInstanceFollowRedirects(false);

            this.connection.connect();

            throwIfCancelled();

            //http headrer 重定向
            this.connection = followRedirect();

            if (this.connection == null) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_CONNECT_ERROR));
            }
            this.fileSize = this.connection.getContentLength();
            log("download -- left length" + this.fileSize);


            this.parseContentType(this.connection.getContentType());

            this.stream = this.connection.getInputStream();

            String tmpPath = this.buildTempPath(path);
            log("download -- tmpPath" + tmpPath);

            // The temp file is pre-sized to a positive content length, or emptied when the length
            // is unknown (-1) or zero.
            this.setUpTempFile(tmpPath, this.fileSize);

            this.readBody(this.fileSize);
            log("downloaded size" + this.downloadedSize);

            // The temp file reaches the target path only after readBody has returned; a failed
            // move becomes ERROR_SAVE_FILE_ERROR.
            if (!AppUtils.moveFile(tmpPath, path, true)) {
                log("download -- renameFile ");
                throw new ErrorException(new DownloadError(DownloadError.ERROR_SAVE_FILE_ERROR));
            }
            this.downloaded = true;

            // onFinish receives fileSize, the Content-Length, rather than downloadedSize, so it
            // reports -1 when the server sent no length.
            if (this.listener != null) {
                this.listener.onFinish(this.url, this.path, this.fileSize, null);
            }
        } catch (IOException ioException) {
            // Each catch checks the cancel flag first. When cancel() closed or nulled the
            // connection, stream or temp file mid-download, the resulting IOException or
            // NullPointerException surfaces as CancelException instead of ERROR_IO_ERROR.
            com.sc.lazada.log.LazadaLog.errorTagged(LogConstants.LogCategory.QAP, "download -- IOException ", ioException.getMessage());
            this.throwIfCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (NullPointerException ioException) {
            com.sc.lazada.log.LazadaLog.errorTagged(LogConstants.LogCategory.QAP, "download -- NullPointerException ", ioException.getMessage());
            this.throwIfCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (IllegalStateException ioException) {
            com.sc.lazada.log.LazadaLog.errorTagged(LogConstants.LogCategory.QAP, "download -- IllegalStateException ", ioException.getMessage());
            this.throwIfCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } finally {
            // Runs on success and failure alike, releasing the temp file handle, stream and
            // connection.
            this.closeResources();
        }

        return true;
    }

    /**
     * Same connect, redirect and header steps as downloadToFile, but the body is collected in
     * memory with no temp file, no listener calls and no downloadedSize updates.
     */
    public byte[] downloadToBytes(final String url) throws CancelException, ErrorException {
        log("download -- begin");
        this.cancelled = false;
        this.downloadedSize = 0L;
        this.fileSize = 0L;
        this.mimeType = "";
        this.charset = "";
        this.url = url;
        this.downloaded = false;

        try {
            if (TextUtils.isEmpty(url)) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_URL_OR_PATH_IS_NULL));
            }

            openConnection(url);

            this.connection.setInstanceFollowRedirects(false);

            this.connection.connect();

            this.throwIfCancelled();

            //http headrer 重定向
            this.connection = this.followRedirect();

            if (this.connection == null) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_CONNECT_ERROR));
            }
            this.fileSize = this.connection.getContentLength();
            log("download -- left length" + this.fileSize);

            this.parseContentType(this.connection.getContentType());

            this.stream = this.connection.getInputStream();

            ByteArrayOutputStream fos = new ByteArrayOutputStream();
            // Reads in 100-byte chunks until read returns 0 or -1. No cancel flag is checked here.
            // cancel() is noticed only when closing or nulling the stream makes read throw, and
            // the catch then raises CancelException.
            byte[] buffer = new byte[100];
            int len;
            while ((len = this.stream.read(buffer, 0, 100)) > 0) {
                fos.write(buffer, 0, len);
            }

            byte[] result = fos.toByteArray();
            this.downloaded = true;
            return result;
        } catch (IOException ioException) {
            log("download -- IOException " + ioException.getMessage());
            this.throwIfCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (NullPointerException ioException) {
            log("download -- NullPointerException " + ioException.getMessage());
            this.throwIfCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (IllegalStateException ioException) {
            log("download -- IllegalStateException " + ioException.getMessage());
            this.throwIfCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } finally {
            this.closeResources();
        }
    }

    /**
     * A null header sets mimeType to "" and leaves charset as the caller reset it (""). Otherwise
     * okhttp parses it: "text/html; charset=UTF-8" gives mimeType "text/html" and charset "UTF-8".
     * A missing charset parameter leaves charset null, and an unparseable value leaves mimeType ""
     * and charset null.
     */
    private void parseContentType(final String rawContentType) {
        if (rawContentType == null) {
            this.mimeType = "";
            return;
        }
        MediaType contentType = MediaType.parse(rawContentType);
        this.mimeType = "";
        this.charset = null;

        if (contentType != null) {
            this.mimeType = contentType.type() + '/' + contentType.subtype();
            if (contentType.charset() != null) {
                this.charset = contentType.charset().name();
            }
        }
    }

    /**
     * Streams the body into the temp file from position 0 in 1024-byte chunks. It checks the
     * cancel flag before each read, calls onDownloading after each write with the running total,
     * and stops when read returns 0 or -1.
     */
    private void readBody(final long contentLength) throws CancelException, IOException {
        this.downloadedSize = 0L;
        final byte[] buffer = new byte[1024];

        while (true) {
            this.throwIfCancelled();


            final int bytes = this.stream.read(buffer);
            if (bytes <= 0) {
                break;
            }
            this.tempFile.write(buffer, 0, bytes);
            this.downloadedSize += bytes;

            if (this.listener != null) {
                this.listener.onDownloading(this.url, this.fileSize, this.downloadedSize);
            }
        }
    }

    private void throwIfCancelled() throws CancelException {
        if (this.cancelled) {
            throw new CancelException();
        }
    }

    /**
     * Inserts a dot before the file name in the same directory: "/data/x/a.zip" gives
     * "/data/x/.a.zip" and a bare "a.zip" gives ".a.zip". deleteTempFile rebuilds the same name to
     * delete it.
     */
    private String buildTempPath(final String path) {
        final int index = path.lastIndexOf(File.separatorChar);
        if (index < 0) {
            return '.' + path;
        } else {
            return path.substring(0, index) + File.separatorChar + '.' + path.substring(index + 1, path.length());
        }
    }

    /**
     * May be called from another thread while a download runs. The flag is set before resources
     * close so the downloading thread's catch sees it. The temp file is then deleted, using the
     * last path set by a file download.
     */
    public void cancel() {
        log("cancel -- begin ");
        this.cancelled = true;
        this.closeResources();
        this.deleteTempFile();
    }

    private void deleteTempFile() {
        if (null == this.path) {
            return;
        }
        final String tmpPath = this.buildTempPath(this.path);
        final File tmpFile = new File(tmpPath);
        if (tmpFile.exists()) {
            log("cancel -- tmpFile.delete " + tmpFile.delete());   // NOPMD
        }
    }

    /**
     * Each handle is nulled after closing, so a second call, as from cancel() followed by the
     * finally, closes nothing again; exceptions are printed, not thrown.
     */
    private void closeResources() {
        try {
            if (null != this.tempFile) {
                this.tempFile.close();
                this.tempFile = null;   // NOPMD
            }
            if (null != this.stream) {
                this.stream.close();
                this.stream = null;     // NOPMD
            }
            if (null != this.connection) {
                this.connection.disconnect();
                this.connection = null; // NOPMD
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An existing temp file is reopened and truncated to zero when the length is unknown. When the
     * length is known, setLength resizes it to exactly contentLength.
     */
    private void setUpTempFile(final String tmpPath, final long contentLength) throws ErrorException, IOException {
        final File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()) {
            if (!AppUtils.createFile(tmpPath)) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_SAVE_FILE_ERROR));
            }
        }

        this.tempFile = new RandomAccessFile(tmpPath, "rw");
        if (contentLength <= 0L) {
            this.tempFile.setLength(0L);
            return;
        }

        try {
            this.tempFile.setLength(contentLength);
        } catch (IOException ioException) {
            // A failed resize deletes the temp file and is reported as ERROR_SAVE_FILE_ERROR
            // rather than as an IOException.
            log("setUpTempFile setLength failed ,del tmp file " + tmpFile.delete());   // NOPMD
            throw new ErrorException(new DownloadError(DownloadError.ERROR_SAVE_FILE_ERROR));
        }
    }

    /**
     * Used for the first URL and for a redirect's Location. A malformed URL throws
     * MalformedURLException; in the download methods it becomes ERROR_IO_ERROR, while inside
     * followRedirect it yields null.
     */
    private void openConnection(final String url) throws IOException {
        this.connection = this.createConnection(new URL(url), "GET");
        this.connection.setReadTimeout(this.readTimeout);
        this.connection.setConnectTimeout(this.connectTimeout);
    }

    /**
     * A 2xx status returns the same connection. A 302 is followed one hop only. Any other status
     * disconnects and returns null, which the caller reports as ERROR_CONNECT_ERROR. An exception
     * also disconnects and returns null.
     */
    private HttpURLConnection followRedirect() {
        try {
            // Integer division groups statuses by class: 200 and 206 give 2 and pass through,
            // while 301 gives 3 and falls to the else that disconnects.
            if (this.connection.getResponseCode() / 100 != 2) {
                if (this.connection.getResponseCode() == 302) {
                    // A 302 without Location, or with a relative one that new URL cannot parse,
                    // yields null.
                    String location = this.connection.getHeaderField("Location");
                    if (location == null) {
                        return null;
                    }
                    // Headers are captured before disconnect because their cookies are copied onto
                    // the new connection.
                    Map<String, List<String>> headers = this.connection.getHeaderFields();
                    this.connection.disconnect();
                    this.openConnection(location);
                    if (null != headers) {
                        List<String> cookies = headers.get("Set-Cookie");
                        if (cookies != null) {
                            // Set-Cookie values are joined with ";": ["a=1", "b=2"] becomes
                            // "a=1;b=2", sent as the Cookie header.
                            StringBuilder cookieStr = new StringBuilder("");

                            for (String cookie : cookies) {
                                if ("".equals(cookieStr.toString())) {
                                    cookieStr = new StringBuilder(cookie);
                                    continue;
                                }
                                cookieStr.append(";").append(cookie);
                            }
                            this.connection.setRequestProperty("Cookie", cookieStr.toString());
                        }
                    }

                    this.connection.connect();

                    return this.connection;
                } else {
                    this.connection.disconnect();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != this.connection) {
                this.connection.disconnect();
            }
            return null;
        }
        return this.connection;
    }

    private void log(final String info) {
        LazadaLog.debug(TAG, info);
    }

    /**
     * Any failure while opening or configuring is replaced by a bare IOException, so callers see
     * ERROR_IO_ERROR without the original cause. This class only passes "GET", so doOutput stays
     * off.
     */
    private HttpURLConnection createConnection(final URL url, final String method) throws IOException {
        try {
            final HttpURLConnection connection = AppUtils.openConnection(url);
            connection.setUseCaches(this.useCaches);
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            if ("post".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
            }
            return connection;
        } catch (Exception e) {
            throw new IOException();
        }
    }

    /**
     * Carries the DownloadError for a failed download; the error field is package-private with no
     * getter.
     */
    public static class ErrorException extends Exception {

        DownloadError error;

        public ErrorException(final DownloadError error) {
            this.error = error;
        }
    }

    /**
     * Thrown only by throwIfCancelled, after cancel() has set the flag.
     */
    public static class CancelException extends Exception {
    }
}
