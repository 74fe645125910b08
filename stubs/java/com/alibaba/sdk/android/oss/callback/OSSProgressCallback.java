// Stand-in for the Aliyun OSS SDK (the maker's file storage): progress of a transfer.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
