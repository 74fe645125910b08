/*
 * Stores, reads and removes JSON-serialisable objects under string keys in a security component's
 * dynamic data store, encrypting them with its static encryption component. The encryption is
 * keyed by the app key from IWMLAuthService. Each method picks one of two API packages from
 * CommonUtils2.isAliApp(): the open package, whose encrypt and decrypt calls take one extra string
 * argument, or the sdk package. A value goes in as object → JSON string → encrypt → putString, and
 * comes back as getString → decrypt → parse into the requested class. No method throws: every
 * missing component, empty input or exception ends as null or false, which callers must treat as
 * nothing cached.
 */
package com.taobao.windmill.bundle.wopc.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.service.IWMLAuthService;

public class SecurityCacheUtils {

    /**
     * The tag for every log line here is "CacheUtils", not the class name.
     */
    private static final String TAG = "CacheUtils";

    /**
     * The result is an Object, so callers cast it to the clazz they passed. A null result covers
     * an empty key, a missing component, a missing stored value, failed decryption, a parse error
     * and an exception.
     */
    public static Object getCacheValue(String key, Class<?> clazz) {
        if (TextUtils.isEmpty(key)) return null;
        try {
            if (!CommonUtils2.isAliApp()) {
                SecurityGuardManager sgMgr =
                        SecurityGuardManager.getInstance(
                                WMLEnvironment.getInstance().getApplication());
                // Both the store component and the encrypt component are checked before anything
                // is read, so each missing piece is its own early null.
                if (sgMgr == null) return null;

                IDynamicDataStoreComponent ddComp = sgMgr.getDynamicDataStoreComp();
                if (ddComp == null) return null;

                IStaticDataEncryptComponent dataComp = sgMgr.getStaticDataEncryptComp();
                if (dataComp == null) return null;

                String encryptValue = ddComp.getString(key);
                // An empty stored string is treated the same as an absent one.
                if (TextUtils.isEmpty(encryptValue)) return null;

                // The arguments match the staticSafeEncrypt call in putCacheValue's open-package
                // branch, with the ciphertext in place of the JSON text.
                String decryptValue =
                        dataComp.staticSafeDecrypt(
                                16,
                                WMLServiceManager.getService(IWMLAuthService.class).getAppKey(),
                                encryptValue,
                                "AUTH_CODE_PLACEHOLDER");
                if (decryptValue == null) return null;
                // Malformed or mismatched JSON throws here, and the catch below turns that into
                // null.
                return JSONObject.parseObject(decryptValue, clazz);
            } else {
                com.taobao.wireless.security.sdk.SecurityGuardManager sgMgr =
                        com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(
                                WMLEnvironment.getInstance().getApplication());
                if (sgMgr == null) return null;

                com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent
                        ddComp = sgMgr.getDynamicDataStoreComp();
                if (ddComp == null) return null;

                com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent
                        dataComp = sgMgr.getStaticDataEncryptComp();
                if (dataComp == null) return null;

                String encryptValue = ddComp.getString(key);
                if (TextUtils.isEmpty(encryptValue)) return null;

                // The sdk-package variant takes the same first three arguments, without the
                // trailing string.
                String decryptValue =
                        dataComp.staticSafeDecrypt(
                                16,
                                WMLServiceManager.getService(IWMLAuthService.class).getAppKey(),
                                encryptValue);
                if (decryptValue == null) return null;
                return JSONObject.parseObject(decryptValue, clazz);
            }
        } catch (Exception e) {
            Log.e(TAG, "get security cache exception", e);
            return null;
        }
    }

    /**
     * A null value or an empty key returns false before any component is touched.
     */
    public static boolean putCacheValue(String key, Object value, long expireTime) {
        if (value == null || TextUtils.isEmpty(key)) return false;
        try {
            if (!CommonUtils2.isAliApp()) {
                SecurityGuardManager sgMgr =
                        SecurityGuardManager.getInstance(
                                WMLEnvironment.getInstance().getApplication());
                if (sgMgr == null) return false;

                IStaticDataEncryptComponent dataComp = sgMgr.getStaticDataEncryptComp();
                if (dataComp == null) return false;

                // The value is serialised and encrypted before the store component is fetched, so
                // a missing store still costs one encryption.
                String encryptValue =
                        dataComp.staticSafeEncrypt(
                                16,
                                WMLServiceManager.getService(IWMLAuthService.class).getAppKey(),
                                JSONObject.toJSONString(value),
                                "AUTH_CODE_PLACEHOLDER");

                IDynamicDataStoreComponent ddComp = sgMgr.getDynamicDataStoreComp();
                if (ddComp == null) return false;
                // The old entry is removed before the write, so if putString then fails the key
                // holds no value at all.
                ddComp.removeString(key);
                int result = ddComp.putString(key, encryptValue);
                // A putString result of 0 is logged and reported as a failure.
                if (result == 0) {
                    Log.e(TAG, "put security cache failure");
                }
                // Non-zero means the write succeeded; for example, a result of 1 returns true and
                // 0 returns false.
                return result != 0;
            } else {
                com.taobao.wireless.security.sdk.SecurityGuardManager sgMgr =
                        com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(
                                WMLEnvironment.getInstance().getApplication());
                if (sgMgr == null) return false;

                com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent
                        dataComp = sgMgr.getStaticDataEncryptComp();
                if (dataComp == null) return false;

                String encryptValue =
                        dataComp.staticSafeEncrypt(
                                16,
                                WMLServiceManager.getService(IWMLAuthService.class).getAppKey(),
                                JSONObject.toJSONString(value));

                com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent
                        ddComp = sgMgr.getDynamicDataStoreComp();
                if (ddComp == null) return false;

                // The same remove-then-write order and zero-means-failure rule apply in the
                // sdk-package branch.
                ddComp.removeString(key);
                int result = ddComp.putString(key, encryptValue);
                if (result == 0) {
                    Log.e(TAG, "put security cache failure");
                }
                return result != 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "put security cache exception", e);
            return false;
        }
    }

    /**
     * The key is passed straight to removeString, without the empty check used by the get and put
     * methods.
     */
    public static boolean removeCacheValue(String key) {
        try {
            if (!CommonUtils2.isAliApp()) {
                SecurityGuardManager sgMgr =
                        SecurityGuardManager.getInstance(
                                WMLEnvironment.getInstance().getApplication());
                if (sgMgr == null) return false;

                IDynamicDataStoreComponent ddComp = sgMgr.getDynamicDataStoreComp();
                if (ddComp == null) return false;

                ddComp.removeString(key);
                // True means removeString ran without an exception, whether or not a value existed
                // under the key.
                return true;
            } else {
                com.taobao.wireless.security.sdk.SecurityGuardManager sgMgr =
                        com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(
                                WMLEnvironment.getInstance().getApplication());
                if (sgMgr == null) return false;

                com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent
                        ddComp = sgMgr.getDynamicDataStoreComp();
                if (ddComp == null) return false;

                ddComp.removeString(key);
                return true;
            }
        } catch (Exception e) {
            // Failures here are both logged and printed to the console before false is returned.
            Log.e(TAG, "clean security cache exception", e);
            e.printStackTrace();
            return false;
        }
    }
}
