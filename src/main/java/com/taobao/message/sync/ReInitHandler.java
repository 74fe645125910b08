/*
 * Defines an asynchronous contract to re-initialize one account's sync; the result is reported
 * through onCompleted or onError.
 */
package com.taobao.message.sync;

/**
 * <p>重新init的handler
 */
public interface ReInitHandler {
    void reInit(int namespace, int accountType, String userId, String mainIdentifier, Callback callback);

    interface Callback {
        void onError();

        void onCompleted();
    }
}
