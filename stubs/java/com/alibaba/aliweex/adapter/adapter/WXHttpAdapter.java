/* Stand-in for AliWeex's HTTP adapter: runs the request with HttpURLConnection on a worker thread and reports through the listener. */
package com.alibaba.aliweex.adapter.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXHttpAdapter implements IWXHttpAdapter {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) listener.onHttpStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                WXResponse response = new WXResponse();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                    conn.setConnectTimeout(request.timeoutMs);
                    conn.setReadTimeout(request.timeoutMs);
                    conn.setRequestMethod(request.method == null ? "GET" : request.method.toUpperCase());
                    if (request.paramMap != null) {
                        for (Map.Entry<String, String> e : request.paramMap.entrySet()) {
                            conn.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    if (request.body != null && !"GET".equalsIgnoreCase(conn.getRequestMethod())) {
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(request.body.getBytes("UTF-8"));
                        }
                    }
                    int code = conn.getResponseCode();
                    if (listener != null) listener.onHeadersReceived(code, conn.getHeaderFields());
                    response.statusCode = String.valueOf(code);
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                        in.close();
                    }
                    response.originalData = out.toByteArray();
                    if (code >= 400) {
                        response.errorCode = String.valueOf(code);
                        response.errorMsg = conn.getResponseMessage();
                    }
                } catch (Exception e) {
                    response.statusCode = "-1";
                    response.errorCode = "-1";
                    response.errorMsg = String.valueOf(e.getMessage());
                }
                if (listener != null) listener.onHttpFinish(response);
            }
        });
    }
}
