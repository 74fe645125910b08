/*
 * Callback that gets either a success value or an error code and message.
 */
package com.sc.lazada.platform.service;

/**
 * 结果listener
 */
public interface ServiceResultListener<T> {

    void onSuccess(T t);

    void onError(String errorCode, String errorMsg);
}
