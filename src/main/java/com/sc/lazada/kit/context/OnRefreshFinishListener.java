/*
 * Declares a single callback signalling that a refresh finished successfully.
 */
package com.sc.lazada.kit.context;

public interface OnRefreshFinishListener {
    void onSuccess();
}
