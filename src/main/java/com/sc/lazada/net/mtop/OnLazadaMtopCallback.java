/*
 * Held by both listener base classes as mLazadaCallback.
 */
package com.sc.lazada.net.mtop;

public interface OnLazadaMtopCallback {
    public void onResponseSuccess(Object inDo);
    public void onResponseFailure(String retCode, String retMsg);
}
