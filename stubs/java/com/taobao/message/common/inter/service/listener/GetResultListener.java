/*
 * Stand-in for the message SDK's GetResultListener (no registry serves it): the callback of an asynchronous SDK call.
 */
package com.taobao.message.common.inter.service.listener;

public interface GetResultListener<T, K> {
    void onSuccess(T data, K extra);

    void onError(String errorCode, String errorMsg, K extra);
}
