/*
 * Turns an upgrade-check response into an UpgradeInfo, or into a failure, and hands it to the
 * stored callback through AppContext.post.
 */
package com.sc.lazada.platform.upgrade;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

import org.json.JSONObject;

class UpgradeListener extends AbsMtopListener {
    
    public UpgradeListener(OnLazadaMtopCallback mLazadaCallback) {
        // mLazadaCallback is a field inherited from AbsMtopListener. When it is null, both success
        // and error results are dropped.
        this.mLazadaCallback = mLazadaCallback;
    }
    
    @Override
    public void onResponseSuccess(String api, String v, JSONObject json) {
        final UpgradeInfo info = new UpgradeInfo();
        // A null json or a missing result object still produces an UpgradeInfo, with null strings
        // and forceUpgrade false, and it is still reported as success.
        if (json != null) {
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                // description prefers the feature text, so whenever feature is present both fields
                // hold the same value. optString returns an empty string for missing keys.
                if (result.has("feature")) {
                    info.description = result.optString("feature");
                } else {
                    info.description = result.optString("description");
                }
                info.version = result.optString("version");
                info.downloadUrl = result.optString("downloadUrl");
                info.forceUpgrade = result.optBoolean("forceUpgrade");
                info.feature = result.optString("feature");
            }
        }
        if (mLazadaCallback != null) {
            // The callback runs later through AppContext.post, not on the thread that delivered
            // the response.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseSuccess(info);
                }
            });
        }
    }
    
    @Override
    public void onResponseError(final String api, String v, JSONObject json) {
        if (mLazadaCallback != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    // The error json is ignored; the callback receives only the api name and an
                    // empty message.
                    mLazadaCallback.onResponseFailure(api, "");
                }
            });
        }
    }
}
