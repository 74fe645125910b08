/*
 * Caches one skey per current user and key, in a static memory map backed by SecurityCacheUtils
 * persistent storage. get hands an skey out only while the access token for the same key in
 * TokenCache is present and not failed.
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
 * 缓存SKey
 *
 *
 */
public class SKeyCache {

    private static Map<String ,String> skeyCache = new HashMap<>();

    public static String get(String key){
        String skey = null;
        String cacheKey = buildKey(key);
        skey = skeyCache.get(cacheKey);
        if(TextUtils.isEmpty(skey)){
            // Falls back to persistent storage when memory holds nothing or an empty string.
            skey = (String) SecurityCacheUtils.getCacheValue(cacheKey, String.class);
        }
        if(!TextUtils.isEmpty(skey)){
            AccessToken2 accessToken = TokenCache.getToken(key);
            // A missing, empty or expired token makes the skey unusable, but the stale value is
            // not removed from either store.
            if(accessToken == null || accessToken.isFailure()){
                skey = null;
            }
        }
        if(!TextUtils.isEmpty(skey)){
            // Promotes a value loaded from storage into memory so the next call skips storage.
            skeyCache.put(cacheKey, skey);
        }
        return skey;
    }

    public static void put(String key, String skey){
        key = buildKey(key);
        SecurityCacheUtils.putCacheValue(key, skey, 0L);
        skeyCache.put(key, skey);
    }

    public static void remove(String key){
        key = buildKey(key);
        SecurityCacheUtils.removeCacheValue(key);
        skeyCache.remove(key);
    }

    private static String buildKey(String key){
        // The user id prefix keeps accounts apart; e.g. user 42 and key abc give 42_skey_new_abc.
        return WMLServiceManager.getService(IWMLUserService.class).getUserId() + "_skey_new_" + key;
    }
}
