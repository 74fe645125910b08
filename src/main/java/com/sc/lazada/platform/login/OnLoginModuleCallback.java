/*
 * Listener that LoginModule tells through onLoginReady once initialization finishes.
 */
package com.sc.lazada.platform.login;

public interface OnLoginModuleCallback {
    void onLoginReady();
}
