/*
 * Combines AbsMtopListener with both cache listener interfaces. onCacheHit defaults to doing
 * nothing, while success, error and cache handling stay abstract for each subclass.
 */
package com.sc.lazada.net.mtop;

import org.json.JSONObject;

public abstract class AbsMtopCacheResultListener extends AbsMtopListener implements IMtopCacheHitResultListener, IMtopCacheResultListener {
    @Override
    public void onCacheHit() {

    }

    @Override
    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject success);

    @Override
    public abstract void onResponseError(String retCode, String retMsg, JSONObject data);

    @Override
    public abstract void onCache(JSONObject cache);
}
