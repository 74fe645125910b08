/* Stand-in for the Taobao downloader's retry policy (retry count and timeouts in ms). */
package com.taobao.downloader.inner;

public interface IRetryPolicy {
    int getRetryCount();

    int getConnectTimeout();

    int getReadTimeout();
}
