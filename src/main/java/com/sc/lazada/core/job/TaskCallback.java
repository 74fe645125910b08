/*
 * Callback receiving a value of type T on success or on error.
 */
package com.sc.lazada.core.job;

public interface TaskCallback<T> {
    void onDone(T t);

    void onError(T t);
}
