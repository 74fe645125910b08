/*
 * Downloads a URL on the calling thread over HttpURLConnection, either into a file or into a byte
 * array, and reports every failure by throwing CancelException or ErrorException. Each download
 * resets the instance's state fields and opens a GET with redirects turned off. It follows one 302
 * by hand, parses Content-Type, then streams the body. File downloads go to a dot-prefixed temp
 * file beside the target, which is renamed into place only after the body has been fully read. The
 * connection, stream and temp file are kept in fields so that cancel(), called from another
 * thread, can close them and make a blocked read fail.
 */
package com.sc.lazada.platform.upgrade;

import android.net.TrafficStats;

import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.core.download.DownloadListener;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 会阻塞线程的下载工具。
 */
public class CommonSyncDownloader {
    
    private static final String TAG = "CommonSyncDownloader";
    
    /**
     * 默认的连接超时时间
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    
    /**
     * 默认的读取超时时间
     */
    public static final int DEFAULT_READ_TIMEOUT = 10 * 1000;
    
    /**
     * Both timeouts are in milliseconds (10 000 by default) and are applied by openUrl to every
     * connection, including the one opened for a redirect target.
     */
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;
    
    /**
     * Applied per connection in openRequest. This happens after openSecureConnection has turned
     * off the URLConnection default, so this value decides caching for each request.
     */
    private boolean useCaches = true;
    
    /**
     * 正在进行下载的网络连接
     */
    private HttpURLConnection connection;
    
    /**
     * 和connection对应的输入流
     */
    private InputStream stream;
    
    /**
     * 正在下载的文件
     */
    private RandomAccessFile tempFile;
    
    /**
     * 标志是否已取消下载
     */
    private volatile boolean cancelled;
    
    /**
     * 下载的字节数
     */
    private volatile long downloadedSize;
    
    /**
     * 文件大小
     */
    private volatile long fileSize;
    
    /**
     * Set at the start of each download and passed back in every listener callback.
     */
    private String url;
    
    /**
     * Set only by downloadToPath. deleteTempFile derives the temp file name from it.
     */
    private String path;
    
    /**
     * Filled by parseContentType and reset to an empty string at the start of each download.
     */
    private String mimeType;
    
    /**
     * Empty until a Content-Type header is parsed. It becomes null when the header has no charset
     * parameter.
     */
    private String charset;
    
    /**
     * True only after a download has completed without throwing, and reset to false at each start.
     */
    private boolean success;
    
    /**
     * Optional. readBody calls onDownloading after each chunk and onFinish once the stream ends;
     * downloadToBytes never calls it.
     */
    private DownloadListener listener;
    
    /**
     * 设置该下载工具的监听器
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
    
    /**
     * 表示文件是否下载成功
     */
    public boolean isSuccess() {
        return success;
    }
    
    /**
     * 获取已下载的大小
     */
    public long getDownloadedSize() {
        // Volatile, so another thread can poll progress while readBody is running.
        return downloadedSize;
    }
    
    /**
     * 文件的原始大小
     */
    public long getFileSize() {
        // Holds getContentLength's int value, which is -1 when the server sends no Content-Length.
        return fileSize;
    }
    
    /**
     * 文件的下载地址
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * 文件下载到本地的路径
     */
    public String getPath() {
        return path;
    }
    
    /**
     * 文件的mime-type
     */
    public String getMimeType() {
        return mimeType;
    }
    
    /**
     * May be null when the Content-Type had no charset, or empty when there was no Content-Type at
     * all.
     */
    public String getCharSet() {
        return charset;
    }
    
    /**
     * 设置连接的超时时间。
     */
    public void setConnectTimeout(int connectTimeout) {
        // Takes effect from the next openUrl call, not on a connection that is already open.
        this.connectTimeout = connectTimeout;
    }
    
    /**
     * 设置读取的超时时间。
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
    
    /**
     * 网络请求是否使用缓存
     * @return 是否使用缓存
     */
    public boolean isUseCaches() {
        return useCaches;
    }
    
    /**
     * 设置网络请求是否使用缓存
     * @param useCaches 是否使用缓存
     */
    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }
    
    /**
     * 将url对应的文件下载到指定的{@code file}。
     * @param url 要下载的文件的链接
     * @param file 下载到本地的文件路径
     * @return 是否下载成功
     * @throws CancelException 当{@link #cancel()}方法被调用时，线程抛出此异常
     * @throws ErrorException 下载有异常的时候抛出此异常
     */
    public boolean downloadToFile(String url, File file) throws CancelException, ErrorException {
        // A relative File is resolved to an absolute path before delegating.
        String filePath = file.getAbsolutePath();
        return downloadToPath(url, filePath);
    }
    
    /**
     * 将url对应的文件下载到指定的{@code path}下。
     * @param url 要下载的文件的链接
     * @param path 下载的文件在本地存在的路径
     * @return 是否下载成功
     * @throws CancelException 当{@link #cancel()}方法被调用时，线程抛出此异常
     * @throws ErrorException 下载有异常的时候抛出此异常
     */
    public boolean downloadToPath(String url, String path) throws CancelException, ErrorException {
        log("download -- begin download " + url + " path = " + path);
        // Resets every per-download field so one instance can run downloads one after another.
        // This also clears a cancel flag left from an earlier cancel().
        cancelled = false;
        downloadedSize = 0;
        fileSize = 0;
        mimeType = "";
        charset = "";
        this.url = url;
        this.path = path;
        success = false;
        
        TrafficStats.getThreadStatsTag();
        
        try {
            // Thrown inside the try, so the finally block still runs before the exception reaches
            // the caller.
            if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(path)) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_URL_OR_PATH_IS_NULL));
            }
            
            openUrl(url);
            // Redirects are turned off so that handleRedirect can follow a 302 itself and pass the
            // Set-Cookie values on to the new request.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            // A cancel() that arrived while connect() was blocking is caught here, before any body
            // is read.
            checkCancelled();
            
            // handleRedirect may swap in a new connection, or return null for an unfollowable
            // status; a null is reported as a connection error.
            connection = handleRedirect();
            if (connection == null) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_CONNECT_ERROR));
            }
            
            // Can be -1 when the length is unknown. setUpTempFile then starts from an empty file,
            // and readBody simply reads until the stream ends.
            fileSize = connection.getContentLength();
            log("download -- left length" + fileSize);
            String contentType = connection.getContentType();
            parseContentType(contentType);
            stream = connection.getInputStream();
            // The body goes to a hidden sibling first, e.g. /data/app.apk is written as
            // /data/.app.apk, so the target path never holds a partly written file.
            String tmpPath = buildTempPath(path);
            log("download -- tmpPath" + tmpPath);
            // Pre-sizes the temp file to the reported length before any bytes are read.
            setUpTempFile(tmpPath, fileSize);
            readBody(fileSize);
            log("downloaded size" + downloadedSize);
            // If the rename into place fails, the download is reported as a save error even though
            // the body was read completely.
            if (!FileTools.renameFile(tmpPath, path, true)) {
                log("download -- renameFile ");
                throw new ErrorException(new DownloadError(DownloadError.ERROR_SAVE_FILE_ERROR));
            }
            
            success = true;
        } catch (IOException e) {
            TLog.loge(TAG, "download -- IOException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (NullPointerException e) {
            TLog.loge(TAG, "download -- NullPointerException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (IllegalStateException e) {
            TLog.loge(TAG, "download -- IllegalStateException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } finally {
            // Runs on success and on every exception, so the connection, stream and
            // RandomAccessFile are released on every exit path.
            closeResources();
        }
        
        // Failures never return false; they throw instead, so reaching this point always returns
        // true.
        return true;
    }
    
    /**
     * 下载url对应的文件，直接返回文件内容的byte数组。该方法适用于下载样式信息、配置文件等内容不是很长的信息。
     * @param url 要下载的文件的链接
     * @return 文件的内容
     * @throws CancelException 当{@link #cancel()}方法被调用时，线程抛出此异常
     * @throws ErrorException 下载有异常的时候抛出此异常
     */
    public byte[] downloadToBytes(String url) throws CancelException, ErrorException {
        log("download -- begin download " + url);
        // The same reset as in downloadToPath, except that path is left as it was.
        cancelled = false;
        downloadedSize = 0;
        fileSize = 0;
        mimeType = "";
        charset = "";
        this.url = url;
        success = false;
        try {
            if (StringUtils2.isEmpty(url)) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_URL_OR_PATH_IS_NULL));
            }
            
            openUrl(url);
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            checkCancelled();
            
            connection = handleRedirect();
            if (connection == null) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_CONNECT_ERROR));
            }
            
            fileSize = connection.getContentLength();
            log("download -- left length" + fileSize);
            String contentType = connection.getContentType();
            parseContentType(contentType);
            stream = connection.getInputStream();
            // The whole body is held in memory, so this is suited only to small responses such as
            // configuration files.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int buffsize = 100;
            byte[] data = new byte[buffsize];
            int len = -1;
            // Reads 100 bytes at a time until read returns -1. The loop checks no cancel flag and
            // reports no progress, but cancel() closing the stream still ends it through the
            // IOException path.
            while ((len = stream.read(data, 0, buffsize)) > 0) {
                byteArrayOutputStream.write(data, 0, len);
            }
            
            byte[] result = byteArrayOutputStream.toByteArray();
            success = true;
            return result;
        } catch (IOException e) {
            log("download -- IOException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (NullPointerException e) {
            log("download -- NullPointerException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } catch (IllegalStateException e) {
            log("download -- IllegalStateException " + e.getMessage());
            checkCancelled();
            throw new ErrorException(new DownloadError(DownloadError.ERROR_IO_ERROR));
        } finally {
            closeResources();
        }
    }
    
    /**
     * 解析Content-Type头，获取mimeType和charset
     */
    private void parseContentType(String contentType) {
        // With no header, mimeType becomes empty and charset keeps the empty string set at
        // download start.
        if (contentType == null) {
            mimeType = "";
            return;
        }
        // For example, "text/plain; charset=utf-8" gives mimeType "text/plain" and charset
        // "UTF-8", while "application/octet-stream" gives charset null. A value okhttp cannot
        // parse makes parse return null, leaving mimeType empty and charset null.
        MediaType mediaType = MediaType.parse(contentType);
        mimeType = "";
        charset = null;
        
        if (mediaType != null) {
            mimeType = mediaType.type() + "/" + mediaType.subtype();
            if (mediaType.charset() != null) {
                charset = mediaType.charset().name();
            }
        }
    }
    
    /**
     * 从connection里面读数据
     */
    private void readBody(long left) throws CancelException, IOException {
        // Reads 1024-byte chunks until the stream ends. The cancel flag is checked before each
        // read, so a cancel between chunks stops the loop even if the stream itself has not
        // failed.
        downloadedSize = 0;
        byte[] b = new byte[1024];
        int length;
        while (true) {
            checkCancelled();
            length = stream.read(b);
            
            // read returns -1 at end of stream. Zero is impossible with a non-empty buffer, so
            // either value ends the loop.
            if (length <= 0) {
                break;
            }
            
            tempFile.write(b, 0, length);
            // For example, a 2500-byte body might arrive as 1024, 1024 and 452 bytes, reporting
            // downloadedSize 1024, 2048 and then 2500 to onDownloading.
            downloadedSize += length;
            if (listener != null) {
                listener.onDownloading(url, fileSize, downloadedSize);
            }
        }
        
        // Called once the stream ends, before downloadToPath renames the temp file into place.
        if (listener != null) {
            listener.onFinish(url, path, fileSize, null);
        }
    }
    
    /**
     * check if the task is cancelled
     */
    private void checkCancelled() throws CancelException {
        if (cancelled) {
            throw new CancelException();
        }
    }
    
    /**
     * find in the {@code path} for the last separate file separator, for example,<br>
     * 1./mnt/sdcard/config/download.zip -> /mnt/sdcard/config/.download.zip <br>
     * 2.download.zip -> .download.zip <br>
     */
    private String buildTempPath(String path) {
        // Edge case: "/app.apk" has its separator at index 0, which gives an empty prefix and the
        // result "/.app.apk".
        int separatorIndex = path.lastIndexOf(File.separatorChar);
        if (separatorIndex < 0) {
            // No Separator char
            return "." + path;
        }
        String prefix = path.substring(0, separatorIndex);
        return prefix + File.separatorChar + "." + path.substring(separatorIndex + 1, path.length());
    }
    
    /**
     * 取消下载任务
     */
    public void cancel() {
        // Meant to be called from a thread other than the one downloading. The flag is volatile,
        // and closing the connection and stream makes that thread's blocked read fail so it
        // reaches checkCancelled.
        log("cancel -- begin ");
        cancelled = true;
        closeResources();
        // Deletes only the dot-prefixed partial file, so a target that has already been renamed
        // into place is left alone.
        deleteTempFile();
    }
    
    /**
     * 删除临时文件
     */
    private void deleteTempFile() {
        // path is null until the first downloadToPath call, and then nothing is deleted.
        if (path != null) {
            String tmpPath = buildTempPath(path);
            File tmpFile = new File(tmpPath);
            if (tmpFile.exists()) {
                log("cancel -- tmpFile.delete " + tmpFile.delete());
            }
        }
    }
    
    /**
     * 关闭所有资源
     */
    private void closeResources() {
        // Each field is nulled after it is closed, so a second call, such as cancel() followed by
        // the download's finally block, skips what has already been released.
        try {
            if (tempFile != null) {
                tempFile.close();
                tempFile = null;
            }
            
            if (stream != null) {
                stream.close();
                stream = null;
            }
            
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 构建临时文件
     */
    private void setUpTempFile(String tmpPath, long leftLen) throws ErrorException, IOException {
        // A temp file left by an earlier attempt is reused and resized below.
        File textFile = new File(tmpPath);
        if (textFile.exists()) {
        
        } else {
            boolean created = FileTools.createFile(tmpPath);
            if (!created) {
                throw new ErrorException(new DownloadError(DownloadError.ERROR_SAVE_FILE_ERROR));
            }
        }
        
        // Opened read-write with the file pointer at 0, so the new body overwrites any old bytes
        // from the start.
        tempFile = new RandomAccessFile(tmpPath, "rw");
        
        // An unknown length (-1) or an empty body truncates the file to zero, and the writes then
        // grow it.
        if (leftLen <= 0) {
            tempFile.setLength(0);
            return;
        }
        
        try {
            // For example, a Content-Length of 5242880 pre-allocates 5 MiB. If setLength fails,
            // the file is deleted and a save error is reported.
            tempFile.setLength(leftLen);
        } catch (IOException e) {
            boolean delete = textFile.delete();
            log("setUpTempFile setLength failed ,del tmp file " + delete);
            throw new ErrorException(new DownloadError(DownloadError.ERROR_SAVE_FILE_ERROR));
        }
    }
    
    /**
     * 打开url对应路径下的文件。
     */
    private void openUrl(String url) throws IOException {
        // A malformed string throws MalformedURLException, which is an IOException, so callers
        // report it as ERROR_IO_ERROR.
        URL downloadURL = new URL(url);
        // Timeouts are applied after openRequest returns, so a redirect target opened through here
        // gets them as well.
        connection = openRequest(downloadURL, "GET");
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
    }
    
    /**
     * 处理302等错误
     */
    private HttpURLConnection handleRedirect() {
        try {
            // Integer division groups statuses: 200 and 206 both give 2 and return the connection
            // unchanged, 302 is followed, and 301, 404 or 500 disconnect and return null.
            if (connection.getResponseCode() / 100 != 2) {
                if (connection.getResponseCode() == 302) {
                    // A 302 with no Location header cannot be followed and is reported as a
                    // connection error.
                    String location = connection.getHeaderField("Location");
                    if (location == null) {
                        return null;
                    }
                    
                    // The headers are captured before disconnect() because their cookies must be
                    // sent to the new location.
                    Map<String, List<String>> headers = connection.getHeaderFields();
                    connection.disconnect();
                    // openUrl replaces the connection field, and that new connection is what this
                    // method returns. Only this one hop is followed here.
                    openUrl(location);
                    if (headers != null) {
                        List<String> cookies = headers.get("Set-Cookie");
                        if (cookies != null) {
                            StringBuilder sb = new StringBuilder("");
                            // For example, Set-Cookie values "a=1" and "b=2" produce the request
                            // header Cookie: a=1;b=2.
                            for (String cookie : cookies) {
                                if ("".equals(sb.toString())) {
                                    sb = new StringBuilder(cookie);
                                } else {
                                    sb.append(";");
                                    sb.append(cookie);
                                }
                            }
                            connection.setRequestProperty("Cookie", sb.toString());
                        }
                    }
                    connection.connect();
                    return connection;
                } else {
                    connection.disconnect();
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure, including getResponseCode throwing, disconnects and returns null, which
            // callers treat as a connection error.
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
        return connection;
    }
    
    private void log(String message) {
        TLog.logd(TAG, message);
    }
    
    /**
     * 打开一个http请求
     */
    private HttpURLConnection openRequest(URL url, String method) throws IOException {
        HttpURLConnection conn;
        try {
            // EnvConfig.isDailyEnv() chooses which connection factory is used. Both factories
            // return a plain HttpURLConnection for non-https URLs.
            if (EnvConfig.isDailyEnv()) {
                conn = openTrustAllConnection(url);
            } else {
                conn = openSecureConnection(url);
            }
            // setup
            conn.setUseCaches(useCaches);
            // set method
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            // doOutput is turned on only for POST; this class only ever passes GET.
            if ("post".equalsIgnoreCase(method)) {
                conn.setDoOutput(true);
            }
        } catch (Exception e) {
            // Every setup failure, including checked TLS exceptions from the factories, is
            // rethrown as an IOException without a cause, so callers report ERROR_IO_ERROR.
            throw new IOException();
        }
        return conn;
    }
    
    // -----------------------------------------------------------
    
    /**
     * 将{@code url}对应的文件下载到{@code path}文件中。
     * @see #downloadToPath(String, String)
     */
    public static boolean downloadFile(String url, String path) throws CancelException, ErrorException {
        // Creates a fresh instance for each call, with no listener set. The caller gets no
        // reference it could use to call cancel().
        CommonSyncDownloader parser = new CommonSyncDownloader();
        return parser.downloadToPath(url, path);
    }
    
    /**
     * 将{@code url}对应的文件下载到{@code path}文件中。
     * @see #downloadToPath(String, String)
     */
    public static boolean downloadWithTimeouts(String url, String path, int connectTimeout, int readTimeout)
        throws CancelException, ErrorException {
        // Same as downloadFile, but with caller-chosen timeouts in milliseconds.
        CommonSyncDownloader parser = new CommonSyncDownloader();
        parser.setConnectTimeout(connectTimeout);
        parser.setReadTimeout(readTimeout);
        return parser.downloadToPath(url, path);
    }
    
    public static byte[] downloadBytesWithTimeouts(String url, int connectTimeout, int readTimeout)
        throws CancelException, ErrorException {
        // Same as downloadWithTimeouts, but returns the body in memory through downloadToBytes.
        CommonSyncDownloader parser = new CommonSyncDownloader();
        parser.setConnectTimeout(connectTimeout);
        parser.setReadTimeout(readTimeout);
        return parser.downloadToBytes(url);
    }
    
    public static HttpURLConnection openTrustAllConnection(URL url) throws Exception {
        HttpURLConnection conn;
        
        // trust all server
        if ("https".equals(url.getProtocol())) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
                
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] certs, String authType)
                    throws CertificateException {
                }
                
                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType)
                    throws CertificateException {
                }
            } }, null);
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            https.setSSLSocketFactory(sslContext.getSocketFactory());
            https.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            conn = https;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        
        return conn;
    }
    
    /**
     * For https, builds an SSLContext whose only trust manager is SystemTrustManager and applies
     * strict hostname verification. setDefaultUseCaches(false) changes the default for
     * URLConnections created afterwards, and openRequest then sets this connection's own flag from
     * useCaches.
     */
    public static HttpURLConnection openSecureConnection(URL url) throws Exception {
        HttpURLConnection conn;
        if ("https".equals(url.getProtocol())) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { new SystemTrustManager() }, null);
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            https.setSSLSocketFactory(sslContext.getSocketFactory());
            https.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            conn = https;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        
        // Disable caching by default
        conn.setDefaultUseCaches(false);
        
        return conn;
    }
    
    // ----------------------- Exceptions --------------------
    
    /**
     * 任务被取消异常
     */
    public static class CancelException extends Exception {
    }
    
    /**
     * 下载错误异常，将一个{@code DownloadError}包装成异常
     */
    public static class ErrorException extends Exception {
        /**
         * Package-private, so only code in this package can read the wrapped error. The exception
         * carries no message or cause of its own.
         */
        DownloadError error;
        
        public ErrorException(DownloadError error) {
            this.error = error;
        }
    }
}
