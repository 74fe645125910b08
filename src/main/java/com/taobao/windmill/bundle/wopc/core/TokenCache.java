/*
 * Caches access tokens per current user and appKey in a static memory map backed by
 * SecurityCacheUtils storage. SKeyCache reads it to decide whether an skey may still be used.
 */
package com.taobao.windmill.bundle.wopc.core;

import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.wopc.model.AccessToken2;
import com.taobao.windmill.bundle.wopc.utils.SecurityCacheUtils;
import com.taobao.windmill.service.IWMLUserService;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 缓存Token
 *
 *
 */
public class TokenCache {

    private static Map<String ,AccessToken2> tokenCache = new HashMap<>();

    public static AccessToken2 getToken(String appKey){
        String key = buildKey(appKey);
        AccessToken2 accessToken = tokenCache.get(key);
        // An entry whose token string is empty is reloaded too, not only a missing one; expiry is
        // not checked here, so callers use isFailure.
        if(accessToken == null || TextUtils.isEmpty(accessToken.accessToken) ){
            accessToken = (AccessToken2) SecurityCacheUtils.getCacheValue(key, AccessToken2.class);
            // Only non-null loads are cached, so a later call tries storage again.
            if(accessToken != null){
                tokenCache.put(key, accessToken);
            }
        }
        return accessToken;
    }

    public static void putToken(String key, AccessToken2 accessToken){
        key = buildKey(key);
        SecurityCacheUtils.putCacheValue(key, accessToken, 0L);
        tokenCache.put(key, accessToken);
    }

    public static void remove(String key){
        key = buildKey(key);
        SecurityCacheUtils.removeCacheValue(key);
        tokenCache.remove(key);
    }

    private static String buildKey(String key){
        // Key form is userId_new_appKey, e.g. 42_new_abc, which differs from the _skey_new_ keys
        // of SKeyCache.
        return WMLServiceManager.getService(IWMLUserService.class).getUserId() + "_new_" + key;
    }
}
