/*
 * Hands out request ids from one shared atomic counter: 0, 1, 2 and so on, unique across threads.
 */
package com.taobao.qianniu.qap.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestIdGenerator {

    private static final AtomicInteger requestIdCounter = new AtomicInteger(0);

    /**
     * 生成新的requestId
     */
    public static int nextRequestId() {
        return requestIdCounter.getAndIncrement();
    }
}
