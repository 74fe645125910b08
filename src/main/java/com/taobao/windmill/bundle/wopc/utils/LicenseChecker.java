/*
 * Two static helpers link cached license data to per-scope authorisation entries in KeyValueStore.
 * Both use keys from WopcAuthEngine.buildAuthKey(scopeName, appKey, isLocal). hasLicenseScope
 * scans the cached LicenseStore's display scopes for any non-empty stored value. handleAuthExpired
 * reacts to one expired-token error code by writing "expired" under the scope key of the matching
 * MTOP license and then dropping the app's TokenCache entry.
 */
package com.taobao.windmill.bundle.wopc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.wopc.constants.ApiType;
import com.taobao.windmill.bundle.wopc.core.LicenseCache;
import com.taobao.windmill.bundle.wopc.core.TokenCache;
import com.taobao.windmill.bundle.wopc.WopcAuthEngine;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.model.Scope2;

import java.util.Collection;

public class LicenseChecker {
    /** 是否有 scope 在本地存有授权记录 */
    public static boolean hasLicenseScope(Context context, AppLaunchResult.AppInfo2 appInfo) {
        // A null appInfo, or licenseEnable off, returns false before any cache is read.
        if (appInfo == null || !appInfo.licenseEnable) return false;

        LicenseStore licenseStore = LicenseCache.get(appInfo.appKey);
        if (licenseStore == null) return false;

        Collection<Scope2> scopeCollection = licenseStore.getScopes();
        if (scopeCollection == null) return false;

        // The loop returns on the first scope with a non-empty stored value. Any non-empty string
        // counts, including the "expired" marker written by handleAuthExpired.
        for (Scope2 scope : scopeCollection) {
            // The isLocal flag comes from each scope, so local and non-local scopes read different
            // keys.
            String tokenValue =
                    KeyValueStore.getString(
                            context,
                            WopcAuthEngine.buildAuthKey(
                                    scope.scopeName, appInfo.appKey, scope.isLocal()),
                            "");
            if (!TextUtils.isEmpty(tokenValue)) return true;
        }
        return false;
    }

    /** 判断是否发生了token失效，是则重置本地缓存 */
    public static void handleAuthExpired(
            Context context, String appKey, String errorCode, String apiName) {
        // Only this exact error code changes anything; any other code, or null, leaves the caches
        // as they are.
        if (TextUtils.equals(errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
            if (LicenseCache.contains(appKey)) {
                // The lookup uses the group key getLicenseKey(MTOP) returns, "MTOP_API", and the
                // license named apiName. A null result skips the marker write.
                License license =
                        LicenseCache.get(appKey)
                                .getLicense(
                                        LicenseParser.getLicenseKey(ApiType.MTOP), apiName);
                if (license != null) {
                    // The key is built with isLocal false whatever the scope's own flag is, and
                    // the stored value becomes "expired".
                    KeyValueStore.putString(
                            context,
                            WopcAuthEngine.buildAuthKey(license.scopeName, appKey, false),
                            "expired");
                }
            }
            // The token is removed whenever the code matches, even when there is no cached license
            // or no matching entry.
            TokenCache.remove(appKey);
        }
    }
}
