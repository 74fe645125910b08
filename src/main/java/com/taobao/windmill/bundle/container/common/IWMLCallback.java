package com.taobao.windmill.bundle.container.common;

/**
 * Result callback of a container service call.
 */
public interface IWMLCallback<T> {
    void onSuccess(T data);

    void onError(String code, String message);

    void onProgress(int progress);
}
