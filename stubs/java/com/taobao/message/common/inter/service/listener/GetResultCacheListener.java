/*
 * Stand-in for the message SDK's GetResultCacheListener (no registry serves it): a result callback that is also told of cached data first.
 */
package com.taobao.message.common.inter.service.listener;

public interface GetResultCacheListener<T, K> extends GetResultListener<T, K> {
    void onCache(T data, K extra);
}
