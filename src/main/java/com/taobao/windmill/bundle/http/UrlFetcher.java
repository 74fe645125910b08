/*
 * Downloads a URL into a byte array and blocks the calling thread until done. When an HTTP service
 * is registered, the request goes through it asynchronously and a latch waits for its finish
 * callback; otherwise the fetch runs synchronously on HttpURLConnection. Either way only the body
 * bytes are returned. Null stands for an empty url, a failure, a non-success status or a timeout.
 */
package com.taobao.windmill.bundle.http;

import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UrlFetcher {

    public byte[] fetch(String url) {
        // A negative timeout selects the default 15-second wait in fetchWithTimeout.
        return fetchWithTimeout(url, -1);
    }

    public byte[] fetchWithTimeout(String url, int seconds) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // The latch lets this thread wait for the service's callback, which may run on another
            // thread.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final IWMLAppService.AppResult<byte[]> result = new IWMLAppService.AppResult<>();
            IWMLHttpService wmlHttpService = WMLEnvironment.getInstance().getService(IWMLHttpService.class);
            if (wmlHttpService != null) {
                wmlHttpService.sendRequest(url, new HashMap<String, String>(), new IWMLHttpService.OnHttpListener() {
                    @Override
                    public void onHttpStart() {

                    }

                    @Override
                    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onHttpFinish(String statusCode, byte[] data) {
                        // Only status "200" with a non-empty body counts as success; the latch is
                        // released in every finish case, so the waiting thread is not held until
                        // the timeout.
                        if (TextUtils.equals(statusCode, "200") && data != null && data.length > 0) {
                            result.data = data;
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onHttpResponseProgress(int progress) {

                    }

                });
            } else {
                HttpURLConnection connection = null;
                try {
                    connection = openConnection(url);
                    // Reading the header fields makes the connection send the request before the
                    // status is checked.
                    connection.getHeaderFields();
                    int responseCode = connection.getResponseCode();
                    // Any 2xx code is accepted here, while the service path needs exactly 200; an
                    // error body goes only into errorMsg and is never returned.
                    if (responseCode >= HttpURLConnection.HTTP_OK
                            && responseCode <= 299) {
                        result.data = readBytes(connection.getInputStream());
                    } else {
                        result.errorMsg = readText(connection.getErrorStream());
                    }
                } catch (IllegalArgumentException | IOException e) {
                    e.printStackTrace();
                    result.errorCode = "-1";
                    result.errorMsg = e.getMessage();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The synchronous path has finished by now, so counting down lets the await below
                // return at once.
                countDownLatch.countDown();
            }
            try {
                if (seconds < 0) {
                    // On the service path, fetchWithTimeout(url, 0) waits no time and returns null
                    // unless the response has already arrived; after a timeout or interrupt,
                    // whatever data has been set so far is returned.
                    countDownLatch.await(15, TimeUnit.SECONDS);
                } else {
                    countDownLatch.await(seconds, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {

            }
            return result.data;
        }
    }

    /**
     * Overridable hook for creating the connection, so a subclass can supply its own
     * HttpURLConnection.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {

        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        URL newUrl = new URL(url);
        HttpURLConnection connection = createConnection(newUrl);
        // Connect waits up to 15 seconds and reads up to 10, and caching is turned off for each
        // request.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestMethod("GET");
        return connection;
    }

    private byte[] readBytes(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int amt;
        while ((amt = is.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, amt);
        }
        out.flush();
        return out.toByteArray();
    }

    private String readText(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        char[] buffer = new char[2048];
        int amt;
        while ((amt = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, amt);
        }
        reader.close();
        return sb.toString();
    }
}
