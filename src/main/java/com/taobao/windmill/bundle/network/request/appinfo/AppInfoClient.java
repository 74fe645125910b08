/*
 * Synchronous client for the app-info API that turns responses into AppLaunchResult objects.
 * Success responses and plain failure responses are parsed the same way: the top-level data object
 * is read and bound to AppLaunchResult. The failure path that also receives an error code first
 * checks for the upgrade code. When that code matches, it always returns a result with button
 * text, a button URL and the needButton flag set. The button URL comes from the environment
 * service when that service is registered and returns a non-empty URL, and from a built-in
 * fallback otherwise.
 */
package com.taobao.windmill.bundle.network.request.appinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.service.IWMLEnvService;

import java.io.Serializable;

public class AppInfoClient extends SyncMtopRequestClient{
    @Override
    protected Serializable configFailureResponse(String errorCode) {
        return parseFailureAppInfo(errorCode);
    }

    @Override
    protected Serializable configFailureResponse(String errorCode, String errorMsg) {
        return buildUpgradeResponse(errorCode, errorMsg);
    }

    @Override
    protected Serializable configSuccessResponse(String response) {
        return parseAppInfo(response);
    }

    public AppInfoClient(AppCodeRequest params) {
        super(params);
    }

    protected AppLaunchResult parseAppInfo(String tagTagApp) {
        if(TextUtils.isEmpty(tagTagApp)){
            return null;
        }
        // Only the nested data object is kept, then re-serialized and bound. So {"data":{}} or a
        // missing data key gives null instead of an empty result.
        JSONObject result = JSON.parseObject(tagTagApp).getJSONObject("data");
        if(result == null || result.isEmpty()){
            return null;
        }
        return JSON.parseObject(result.toJSONString(), AppLaunchResult.class);
    }

    protected AppLaunchResult parseFailureAppInfo(String errorMsg){
        if(TextUtils.isEmpty(errorMsg)){
            return null;
        }
        JSONObject result = JSON.parseObject(errorMsg).getJSONObject("data");
        if(result == null || result.isEmpty()){
            return null;
        }
        return JSON.parseObject(result.toJSONString(), AppLaunchResult.class);
    }



    protected AppLaunchResult buildUpgradeResponse(String code, String msg){
        if(isUpgradeRequired(code)){
            AppLaunchResult result = parseFailureAppInfo(msg);
            String configUpdateUrl = null;
            IWMLEnvService wmlEnvService = WMLEnvironment.getInstance().getService(IWMLEnvService.class);
            if(wmlEnvService != null){
                configUpdateUrl = wmlEnvService.getUpdateUrl();
            }
            // With no parsable data, a fresh result is built with the default label and URL.
            // Otherwise only blank fields are filled, so text and a URL sent by the server take
            // priority.
            if(result == null){
                result = new AppLaunchResult();
                result.buttonText= "升级";
                result.buttonUrl= TextUtils.isEmpty(configUpdateUrl) ? "https://promo.example/act/snipcode.html" : configUpdateUrl;
            } else {
                if(TextUtils.isEmpty(result.buttonText)){
                    result.buttonText = "升级";
                }
                if(TextUtils.isEmpty(result.buttonUrl)){
                    result.buttonUrl = TextUtils.isEmpty(configUpdateUrl) ? "https://promo.example/act/snipcode.html" : configUpdateUrl;
                }
            }
            // This is set on both branches, so an upgrade response always asks for a button.
            result.needButton = true;
            return result;
        } else {
            return parseFailureAppInfo(msg);
        }
    }

    private boolean isUpgradeRequired(String code) {
        // Only the exact string 2111 counts; null or any other code takes the plain failure parse.
        if("2111".equals(code)){
            return true;
        } else {
            return false;

        }
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.appinfo.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

}
