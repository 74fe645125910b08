package com.taobao.message.sync.common;

/**
 * Hands the consumer its next task, waiting for one.
 */
public interface TaskProvider<E> {
    E provide();
}
