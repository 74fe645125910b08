/*
 * Turns a launch Intent into an AppIdentity, or into null when no valid identity can be built. The
 * URL comes from the orgUrl extra or the Intent data. Debug launches get a synthetic id; other
 * launches decrypt an app code and pick a run mode from the app status. A valid result then
 * receives the URL, its query without wml parameters, the start path, the loading type and, for
 * debug only, a frame type.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.service.IWMLSecurityService;

public class LaunchIntentParser {
    public static AppIdentity parseIntent(Intent intent) {
        String orgUrl = intent.getStringExtra("orgUrl");
        if (TextUtils.isEmpty(orgUrl)) {
            orgUrl = intent.getDataString();
        }
        // Debug when the debugMode extra is true or the URL carries the debug query; the URL check
        // is skipped for an empty URL.
        final boolean debugMode = intent.getBooleanExtra("debugMode", false) || (!TextUtils.isEmpty(orgUrl) && CommonUtils2.isDebugQuery(Uri.parse(orgUrl)));
        AppIdentity result;
        if (debugMode) {
            // The debug id is built from the URL and a fixed suffix joined with ||, and appCode is
            // set to the same string.
            String appId = "debug_app_" + CommonUtils2.md5WithoutQuery(orgUrl);
            appId = appId + "||0||debug测试包|img/663173d68ff9210d4d2232a5e2ddc1d3.png";
            result = new AppIdentity(appId);
            result.runMode = RunMode.DEBUG;
            result.appCode = appId;
        } else {
            final String appCode = getAppCode(intent);
            if (appCode == null) {
                return null;
            }
            final IWMLSecurityService securityService = WMLEnvironment.getInstance().getService(IWMLSecurityService.class);
            String decryptCode = null;
            if (securityService != null) {
                decryptCode = securityService.decryptAppCode(appCode);
            }
            // If there is no service or decryption fails, a debuggable host uses the raw code as
            // plain text; otherwise parsing ends with null.
            if (TextUtils.isEmpty(decryptCode)) {
                // 解密失败时，宿主可调试则直接按明文处理
                if (CommonUtils2.isHostDebuggable()) {
                    decryptCode = appCode;
                } else {
                    return null;
                }
            }
            result = new AppIdentity(decryptCode);
            result.appCode = appCode;
            // ONLINE status picks ONLINE_PLUS only when the skip switch is off and a zCacheKey is
            // present. PREVIEW and CHECKING map to PREVIEW, and any other status defaults to
            // ONLINE.
            if (result.getStatus() == AppIdentity.AppStatus.ONLINE) {
                if (FeatureSwitch.isSkipOnlinePlusMode()) {
                    result.runMode = RunMode.ONLINE;
                } else if (TextUtils.isEmpty(result.getZCacheKey())) {
                    result.runMode = RunMode.ONLINE;
                } else {
                    result.runMode = RunMode.ONLINE_PLUS;
                }
            } else if (result.getStatus() == AppIdentity.AppStatus.PREVIEW ||
                    result.getStatus() == AppIdentity.AppStatus.CHECKING) {
                result.runMode = RunMode.PREVIEW;
            } else {
                //应用的状态无法区分，在线版本作为默认值
                result.runMode = RunMode.ONLINE;
            }
        }
        if (result.isValid()) {
            result.orgUrl = orgUrl;
            // A null URL becomes Uri.EMPTY, so the lookups below still have a Uri to read.
            final Uri uri = orgUrl == null ? Uri.EMPTY : Uri.parse(orgUrl);
            result.query = CommonUtils2.buildQueryWithoutWmlParams(uri);
            result.startPath = getPath(uri);
            result.loadingType = getLoadingType(uri);
            if(debugMode) {
                final String frameType = getFrameType(uri);
                if(!TextUtils.isEmpty(frameType)) {
                    result.setFrameTempType(frameType);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * The appCode extra wins; the _wml_code query parameter is the fallback when the extra is
     * empty and data is present.
     */
    private static String getAppCode(Intent intent) {
        //优先从 Intent 参数中取 appCode
        if (intent != null) {
            String appCode = intent.getStringExtra("appCode");
            //appCode为空，则从url参数里面去拿
            if (TextUtils.isEmpty(appCode) && intent.getData() != null) {
                appCode = intent.getData().getQueryParameter("_wml_code");
            }
            return appCode;
        }
        return null;
    }

    private static String getPath(Uri uri) {
        return uri.getQueryParameter("_wml_path");
    }

    private static String getFrameType(Uri uri) {
        return uri.getQueryParameter("_wml_frame_type");
    }

    /**
     * Only the exact value 1 yields 1; a missing or different value yields 0.
     */
    private static int getLoadingType(Uri uri) {
        String loadingType = uri.getQueryParameter("_loading_type");
        if("1".equals(loadingType)) {
            return 1;
        } else {
            return 0;
        }
    }
}
