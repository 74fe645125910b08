/* Stand-in for the UC core's network event handler interface (status, headers, body, end, error). */
package com.uc.webview.export.internal.interfaces;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.util.List;
import java.util.Map;

public interface EventHandler {
    void status(int status, int errorCode, int traceKey, String reason);
    void headers(Object headers);
    void headers(Map<String, List<String>> headers);
    void data(byte[] data, int size);
    void endData();
    void certificate(SslCertificate certificate);
    void error(int errorId, String errorMessage);
    boolean handleSslErrorRequest(SslError sslError);
    void setRequest(IRequest request);
    boolean isSynchronous();
    int getNetworkEngin();
    void setNetworkEngin(int engine);
    int getResourceType();
    void setResourceType(int type);
}
