package com.taobao.windmill.support;

/**
 * Result of an app-link or recent-apps request.
 */
public interface WMLLinkCallBack<T> {
    void onSuccess(T data);

    void onError(String errorCode, String errorMsg);
}
