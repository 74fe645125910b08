/*
 * Abstract receiver for the outcome of a bridge call, with request, response and finish hooks. It
 * also holds a callback mode, a keepAlive flag and a recoverMode flag; BridgePlugin reads
 * recoverMode to pick its static handler cache.
 */
package com.taobao.qianniu.qap.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CallbackContext {

    public static final int MODE_SINGLE = 1;

    public static final int MODE_MULTIPLE = 2;

    public static final int MODE_PERSISTENT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallerFrom {
    }

    /**
     * Defaults to MODE_PERSISTENT, and setCallbackMode does not check its value against the three
     * constants.
     */
    protected int callbackMode = MODE_PERSISTENT;

    protected boolean keepAlive;

    protected boolean recoverMode;

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setRecoverMode(boolean recoverMode) {
        this.recoverMode = recoverMode;
    }

    public boolean isRecoverMode() {
        return recoverMode;
    }

    public abstract void onRequest(BridgeResult request);

    public abstract void onResponse(BridgeResult request);

    public abstract void onFinish(BridgeResult request);

    public int getCallbackMode() {
        return callbackMode;
    }

    public void setCallbackMode(int callbackMode) {
        this.callbackMode = callbackMode;
    }
}
