/*
 * Sends a full translation settings update and reports the outcome through OnUpdateListener. The
 * update carries the on switch and agreement values along with the source and target breviaries.
 * Unlike the settings presenter's update, it stores nothing locally and shows no message, leaving
 * both to the caller.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.util.ConfigUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class TranslationUpdateSettingUtil {

    public static void updateTranslationSetting(String translationOn, String translationAgreement, String sourceBreviary, String targetBreviary, final OnUpdateListener listener) {

        Map<String, Object> params = new HashMap<>();

        // It uses the same remote-config key and fallback name as the settings presenter's update,
        // so both calls reach the same API.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");

        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.im.use.app.seller.mtopImSettingService.updateTransSetting";
        }

        params.put("apiName", apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject param = new JSONObject();
        param.put("translationOn", translationOn);
        param.put("translationAgreement", translationAgreement);
        param.put("translateSourceLanguage", sourceBreviary);
        param.put("translateTargetLanguage", targetBreviary);
        param.put("accessToken", ConfigUtil.getMtopAccessToken());
        param.put("accessKey", ConfigUtil.getAccessKey());

        params.put("requestData", param.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {

                // Only code 200 counts as success, and the response data is not read. The listener
                // must be non-null when the result arrives.
                if (200 == code) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    public interface OnUpdateListener {
        void onSuccess();
        void onError();
    }
}
