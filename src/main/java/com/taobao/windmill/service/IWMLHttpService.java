/*
 * Sends a request with string parameters and reports to a listener through start, header, progress
 * and finish callbacks.
 */
package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

/**
 * Plain HTTP requests of the container.
 */
public interface IWMLHttpService {
    void sendRequest(String url, Map<String, String> params, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpResponseProgress(int progress);

        /**
         * The status arrives here as a String, unlike the int code given to onHeadersReceived.
         */
        void onHttpFinish(String statusCode, byte[] data);
    }
}
