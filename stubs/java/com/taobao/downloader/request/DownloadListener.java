/* Stand-in for the Downloader SDK (the maker's, no registry serves it): each listed item is fetched over HTTP into
 * the request's fileStorePath on a worker thread, then reported to the listener. */
package com.taobao.downloader.request;

public interface DownloadListener {
    interface NetworkLimitCallback {
        void handle(boolean allow);
    }

    void onFinish(boolean allSucceed);

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int code, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadStateChange(String url, boolean downloading);

    void onNetworkLimit(int netType, Param limitParam, NetworkLimitCallback callback);
}
