package com.taobao.message.sync.common.filter;

/**
 * The identity a sync task works for.
 */
public interface LoginDataProvider {
    int getNamespace();

    int getAccountType();

    String getUserId();
}
