package com.taobao.windmill.bundle.wopc.core;

/**
 * Finds the licence key an API call needs and adjusts the call once it is authorised.
 */
public interface BaseDetector {
    String getLicense(Object entity);

    void onAfterAuth(Object request);
}
