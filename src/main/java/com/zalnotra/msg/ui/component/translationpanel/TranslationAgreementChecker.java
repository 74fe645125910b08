/*
 * Asks the server whether the user may use translation and has accepted its agreement, then maps
 * the reply onto one of four listener callbacks. The API name comes from the remote API config key
 * "translation_get_api_key", with a fixed fallback. The request body carries the login adapter's
 * account type. The reply's "data" object decides the outcome: the access check runs first, then
 * the agreement value chooses open, close or dialog.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class TranslationAgreementChecker {

    /**
     * Reason codes passed to onClose: 1 when the account has no access, 2 when the user declined
     * the agreement.
     */
    public static final int CLOSE_REASON_NO_ACCESS = 1;
    public static final int CLOSE_REASON_DECLINED = 2;

    public static void fetchRemoteStatus(final OnGetRemoteStatus listener) {
        Map<String, Object> params = new HashMap<>();
        Map<?, ?> remoteApis = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis();
        String remoteApiKey = (String) remoteApis.get("translation_get_api_key");
        String apiName;
        // An empty or missing config value falls back to the default API name.
        if(TextUtils.isEmpty(remoteApiKey)) {
            apiName = "mtop.aliexpress.im.translation.agreement.get";
        }else {
            apiName = remoteApiKey;
        }
        params.put("apiName", apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject reqData = new JSONObject();
        reqData.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        params.put("requestData", reqData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override public void onResult(int code, Map<String, Object> result) {
                // Only a non-200 code reaches onError. A 200 with no result, unparsable JSON or no
                // "data" object produces no callback.
                if (200 == code) {
                    if (null != result && !result.isEmpty()) {
                        String responseData = (String)result.get("responseData");
                        JSONObject jsonObject = JSON.parseObject(responseData);
                        if (jsonObject != null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            String agreement = data.getString("translationAgreement");
                            String accessibleToTranslate = data.getString("accessibleToTranslate");

                            // Access is checked before the agreement, so a user who accepted but
                            // lacks access still gets onClose(CLOSE_REASON_NO_ACCESS). In the pre
                            // environment this check is skipped.
                            if (!ImConfig.getInstance().isPreEnv() && !TextUtils.equals(accessibleToTranslate, "true")) {
                                listener.onClose(CLOSE_REASON_NO_ACCESS);
                            } else if (TextUtils.equals("Y", agreement)
                                    || TextUtils.equals(TranslationAgreementDialog.OPEN, agreement)) {
                                if (listener != null) {
                                   listener.onOpen();
                                }
                            } else if (TextUtils.equals("N", agreement)
                                    || TextUtils.equals(TranslationAgreementDialog.CLOSE, agreement)) {
                               if (listener != null) {
                                   listener.onClose(CLOSE_REASON_DECLINED);
                               }
                            } else {
                                // Any other agreement value, including null, asks the caller to
                                // show the agreement dialog. The values that decide directly are
                                // "Y"/"N" and the dialog's OPEN/CLOSE constants.
                                if (listener != null) {
                                   listener.onShowDialog();
                                }
                            }
                        }
                    }
                } else {
                  if (listener != null) {
                      listener.onError();
                  }
                }
            }
        });
    }

    /**
     * At most one of these is called per fetch.
     */
    public interface OnGetRemoteStatus {
        void onOpen();
        void onClose(int reason);
        void onShowDialog();
        void onError();
    }
}
