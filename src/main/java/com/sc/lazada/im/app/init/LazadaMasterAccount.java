/*
 * Fetches the master account id through an Mtop POST and keeps it per logged-in user, in an
 * in-memory map backed by that user's preference store. getMasterId can return a value only after
 * some fetch has succeeded for that user. Reads try the map first, then preferences, and refill
 * the map from preferences on a hit.
 */
package com.sc.lazada.im.app.init;

import com.sc.lazada.core.util.LogUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.MtopHttpClient;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LazadaMasterAccount {

    private static final String        TAG            = "LazadaMasterAccountProvider";
    private static final String        url            = "mtop.lazada.lsms.im.master.get";
    private static final String        masterIdKey    = "key_master_id";
    /**
     * Keyed by user id, so each account sees only its own master id; a ConcurrentHashMap lets the
     * request callback write while other callers read.
     */
    private static final ConcurrentHashMap<String, String> masterIdCache = new ConcurrentHashMap<>(2);

    public static void fetchMasterId(){
        Map<String, String> params = new HashMap<>();

        MtopHttpClient.requestPost(url, params, new IRemoteBaseListener() {

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LazadaLog.e(TAG, mtopResponse == null ? "get masterid error" : mtopResponse.getRetMsg());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    // optLong yields 0 when model is missing or not numeric, so the check below
                    // skips storing it; a model of 12345 is saved as the string "12345".
                    long model = mtopResponse.getDataJsonObject().optLong("model");
                    if(model > 0){
                        saveMasterId(String.valueOf(model));
                    }
                    LogUtil.d(TAG, "masterId" + model);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LazadaLog.e(TAG, mtopResponse == null ? "get masterid error" : mtopResponse.getRetMsg());
            }
        });
    }

    private static void saveMasterId(String id) {
        String userId = AppContext.getLoginInterface().getUserId();
        // With no logged-in user there is no key to store under, so the fetched id is dropped from
        // both memory and preferences.
        if(userId == null || userId.length() == 0){
            return;
        }
        masterIdCache.put(userId, id);
        PreferenceStore.getPreferences(userId).putString(masterIdKey, id);
    }

    public static String getMasterId() {
        String userId = AppContext.getLoginInterface().getUserId();
        if (userId == null || userId.length() == 0) {
            return null;
        }

        String id = masterIdCache.get(userId);
        if(id != null && id.length() > 0){
            return id;
        }

        // On a memory miss the persisted value is used; a null or empty result is returned as is
        // and not put in the map.
        id = PreferenceStore.getPreferences(userId).getString(masterIdKey, null);
        if(id != null && id.length() > 0){
            masterIdCache.put(userId, id);
        }

        return id;
    }
}
