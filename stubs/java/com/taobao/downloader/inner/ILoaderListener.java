/* Stand-in for the Taobao downloader's request listener. */
package com.taobao.downloader.inner;

public interface ILoaderListener {
    void onStart();

    void onCompleted(boolean result, long cost);

    void onCanceled();

    void onPaused(boolean result);

    void onProgress(long current, long total);

    void onError(int error, String msg);
}
