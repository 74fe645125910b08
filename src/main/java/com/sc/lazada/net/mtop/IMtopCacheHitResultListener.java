/*
 * Signals a cache hit; AbsMtopCacheResultListener implements it as a no-op.
 */
package com.sc.lazada.net.mtop;

public interface IMtopCacheHitResultListener {
    void onCacheHit();
}
