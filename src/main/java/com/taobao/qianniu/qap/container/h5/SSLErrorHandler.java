package com.taobao.qianniu.qap.container.h5;

/**
 * The user's answer to an SSL error, independent of the web core.
 */
public interface SSLErrorHandler {
    void proceed();

    void cancel();
}
