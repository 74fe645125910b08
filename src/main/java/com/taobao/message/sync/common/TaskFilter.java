package com.taobao.message.sync.common;

/**
 * Drops a task before it runs; true means drop.
 */
public interface TaskFilter<E> {
    boolean filter(E task);
}
