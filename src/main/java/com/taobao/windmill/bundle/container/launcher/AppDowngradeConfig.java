/*
 * Reads the downgrade group from the remote config service once, in the constructor. From it the
 * class answers two questions: which URL an app code should navigate to instead, and how an app
 * identity's zCacheKey should be rewritten. A missing service, an empty group, missing keys or any
 * exception leaves both flags false.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.io.Serializable;
import java.util.Map;

public class AppDowngradeConfig implements Serializable {
    private boolean nav = false;
    private boolean modify = false;
    private Map<String, String> mNavConfig;
    /**
     * Keyed by app id; each inner map is read only for its zCacheKey entry.
     */
    private Map<String, Map<String, String>> mModifyConfig;
    public AppDowngradeConfig(){
        try {
            IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
            if (remoteConfigService != null) {
                Map<String,String> config =  remoteConfigService.getConfigsByGroup("group_windmill_downgrade");
                if (config == null || config.isEmpty())
                    return;
                String navStr = config.get("appCodeNavConfig");
                if (!TextUtils.isEmpty(navStr)){
                    mNavConfig = JSON.parseObject(navStr, new TypeReference<Map<String, String>>(){});
                }
                String modifyStr = config.get("appCodeModifyConfig");
                if (!TextUtils.isEmpty(modifyStr)){
                    mModifyConfig = JSON.parseObject(modifyStr, new TypeReference<Map<String, Map<String, String>>>(){});
                }
                // The flags are set only after both parses, so an exception while parsing the
                // modify string leaves nav false even if the nav map was already loaded.
                if (mNavConfig != null && !mNavConfig.isEmpty()){
                    nav = true;
                }
                if (mModifyConfig != null && !mModifyConfig.isEmpty()){
                    modify = true;
                }
            }
        }catch (Exception e){
            Log.e("windmill","AppDowngradeConfig init error", e);
        }

    }

    public boolean needNav(){
        return nav;
    }

    public boolean needModify(){
        return modify;
    }

    /**
     * Returns null for an empty code or when no nav map was loaded; otherwise returns the mapped
     * URL, or null if the code has no entry.
     */
    public String findDowngradeUrl(String appCode){
        if (TextUtils.isEmpty(appCode) || mNavConfig == null){
            return null;
        }
        return mNavConfig.get(appCode);
    }

    /**
     * Rewrites the given identity in place and returns the same object. Returns null when nothing
     * applies: there is no entry for its app id, or either the identity's or the config's
     * zCacheKey is empty. A config key equal to the literal text "null" switches the run mode to
     * ONLINE and keeps the current key; any other value replaces the key.
     */
    public AppIdentity modifyAppCode(AppIdentity appId){
        if (appId == null || TextUtils.isEmpty(appId.getAppId()) || mModifyConfig == null){
            return null;
        }
        Map<String, String> config = mModifyConfig.get(appId.getAppId());
        if (config != null){
            String zCacheKey = config.get("zCacheKey");
            if (TextUtils.isEmpty(appId.getZCacheKey()) || TextUtils.isEmpty(zCacheKey)){
                return null;
            }else if ("null".equals(zCacheKey)){
                appId.runMode = RunMode.ONLINE;
            }else {
                appId.setZCacheKey(zCacheKey);
            }
            return appId;
        }else {
            return null;
        }
    }

}
