/*
 * Chooses the rendering container for a plugin page and decides whether a Weex page must fall back
 * to an H5 web container. create resolves the page record, and for type-2 pages runs
 * getDowngradePage2, which applies three checks in turn: the plugin's declared jssdk against the
 * client's, the host app's downgrade rules (hasDowngradeRule), and the plugin's own rules
 * (matchDowngradeInfo). Both rule checks filter entries through the version ranges in
 * versionMatch2. A non-null result from getDowngradePage2 makes create rewrite the page to the
 * plugin's URL. createDowngradePage and addParam rebuild an existing record as an H5 page carrying
 * a downgrade query parameter.
 */
package com.taobao.qianniu.qap.container;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.R;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.h5.H5WebContainer;
import com.taobao.qianniu.qap.container.we.WeexContainerInstance;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;

import java.util.Set;

public class ContainerInstanceFactory {

    /**
     * Log tag used by versionMatch2; the other methods log under the plugin id.
     */
    private final static String TAG = "QAPContainerInstanceFac";

    /**
     * Every member is static, so the class is never instantiated.
     */
    private ContainerInstanceFactory() {

    }

    /**
     * 创建Page实例容器
     */
    public static AbsContainer create(@NonNull Fragment fragment, QAPAppPageRecord pageRecord, @Nullable IQAPRenderListener renderListener) {
        // A null pageRecord falls back to the record parcelled into the fragment arguments under
        // "qapAppPageRecord"; if both are missing, evaledPage stays null and the H5 branch below
        // receives null.
        QAPAppPageRecord evaledPage = pageRecord;
        if (pageRecord == null && fragment.getArguments() != null) {
            evaledPage = fragment.getArguments().getParcelable("qapAppPageRecord");
        }
        // Only type 2 is treated as Weex here; any other type, or no record, gets an
        // H5WebContainer.
        if (evaledPage != null && evaledPage.getQAPAppPage().getType() == 2) {
            // Without a QAPApp there is nothing to check the downgrade against, so the page opens
            // in Weex with no check.
            if (evaledPage.getQAPApp() != null) {
                // 插件的jssdk版本不满足当前JSSDK要求，或命中降级配置时，降级为H5页面
                Object downgradePage = getDowngradePage2(evaledPage.getQAPApp());
                // A non-null value is result.getResult() from getDowngradePage2 and is passed to
                // troubleshooting as the reason; null means keep Weex.
                if (downgradePage != null) {
                    QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(
                            evaledPage.getQAPAppPageIntent().getUuid(),
                            QAPSdk.getApplication().getString(R.string.circles_video_downgrade_judgment), false, downgradePage);
                    // The record is edited in place so the H5 container loads the plugin's URL
                    // instead of the Weex page value.
                    evaledPage.getQAPAppPage().setValue(evaledPage.getQAPApp().getUrl());
                    // Writing the edited record back into the arguments means a later create from
                    // the same fragment, which reads the arguments when pageRecord is null, sees
                    // the plugin URL.
                    if (fragment.getArguments() != null) {
                        fragment.getArguments().putParcelable("qapAppPageRecord", evaledPage);
                    }
                    return new H5WebContainer(fragment, evaledPage, renderListener);
                } else {
                    // The no-downgrade outcome is reported too, with true and an empty JSON object
                    // in place of a reason.
                    QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(
                            evaledPage.getQAPAppPageIntent().getUuid(),
                            QAPSdk.getApplication().getString(R.string.circles_video_downgrade_judgment), true, new JSONObject());
                }
            }
            return new WeexContainerInstance(fragment, evaledPage, renderListener);
        } else {
            return new H5WebContainer(fragment, evaledPage, renderListener);
        }
    }

    /**
     * 判断是否要进行版本降级
     */
    private static Object getDowngradePage2(QAPApp qapApp) {
        // Client details collected here go into the alarm's "arg" field whatever the outcome.
        JSONObject clientInfoLog = new JSONObject();
        if (QAPContext.getInstance().getPageConfig() != null) {
            clientInfoLog.put("clientVersion", QAPContext.getInstance().getPageConfig().getAppVersion());
        }
        boolean isDowngradeByQAP = false;
        String systemVersion = Build.VERSION.RELEASE;
        // jssdkVersion is the client-side version from JSServiceManager, while strVersion below is
        // the plugin's declared one from getJssdk; overwriteVersion is a second bound checked
        // against the plugin's.
        String jssdkVersion = JSServiceManager.getVersion();
        String overwriteVersion = JSServiceManager.getOverwriteVersion();
        clientInfoLog.put("jssdkVersion", jssdkVersion);
        clientInfoLog.put("systemVersion", systemVersion);
        clientInfoLog.put("qapAppVersion", qapApp.getVersionName());
        clientInfoLog.put("appKey", qapApp.getAppKey());
        BridgeResult result = new BridgeResult();
        JSONObject dataObject = new JSONObject();
        // result2 is the final downgrade decision; it is set true by matchDowngradeInfo or by any
        // exception in the try block.
        boolean result2 = false;
        try {
            String strVersion = qapApp.getJssdk();        //qapjson获取版本数据
            // The jssdk check runs only when the plugin has QAP JSON; otherwise the flow goes
            // straight to the rule lookups.
            if (!TextUtils.isEmpty(qapApp.getQAPJson())) {
                // The plugin's version is compared with overwriteVersion and the client's with the
                // plugin's through VersionUtils.compareVersion; only if either comparison is
                // negative does the prefix check below run.
                if (VersionUtils.compareVersion(strVersion, overwriteVersion) < 0
                        || VersionUtils.compareVersion(jssdkVersion, strVersion) < 0) {
                    // A mismatch alone does not force a downgrade: it is forgiven when both
                    // versions share their first three characters. Example: plugin "2.3.1" against
                    // client "2.1.0" compares "2.3" with "2.1" and downgrades, while "2.1.5"
                    // against "2.1.0" compares "2.1" with "2.1" and does not. A null or
                    // shorter-than-three string always downgrades.
                    if (strVersion == null || strVersion.length() < 3 || jssdkVersion.length() < 3 || !TextUtils.equals(strVersion.substring(0, 3), jssdkVersion.substring(0, 3))) {
                        isDowngradeByQAP = true;
                        result.setErrorCode("DOWNGRADE_JSSDK_OLD");
                        result.setErrorMsg(QAPSdk.getApplication().getString(R.string.qapdowngrade_config_clients_jssdk_version_is_too_old));
                        dataObject.put("jssdk", jssdkVersion);
                        result.setData(dataObject);
                    }
                }
            }
            // Host-level rules are consulted only when the jssdk check passed; the plugin's
            // declared jssdk, not the client's, is what gets matched against the rule ranges.
            if (!isDowngradeByQAP) {
                isDowngradeByQAP = hasDowngradeRule(qapApp, systemVersion, strVersion);
                if (isDowngradeByQAP) {
                    result.setErrorCode("DOWNGRADE_JDY_CONFIG");
                    result.setErrorMsg(QAPSdk.getApplication().getString(R.string.qapdowngrade_config_global_configuration_downgrade));
                    result.setData(dataObject);
                }
            }
            // matchDowngradeInfo receives the flag so far and may keep it, turn it on, or
            // overwrite the error code on result with a more specific rule match.
            result2 = matchDowngradeInfo(qapApp, systemVersion, strVersion, isDowngradeByQAP, result);
            QapLogUtils.debug(qapApp.getId(), "getDowngradePage: " + result2);
        } catch (Exception e) {
            result.setErrorCode("DOWNGRADE_PARSE_QAPJSON");
            result.setErrorMsg(QAPSdk.getApplication().getString(R.string.qapdowngrade_config_qapjson_parsing_failed));
            result.setData(e.getMessage());
            result2 = true;
        }
        JSONObject trackData = new JSONObject();
        trackData.put("arg", clientInfoLog);
        if (result2) {
            // Fallback code for a downgrade that reaches this point with no code set by an earlier
            // step.
            if (TextUtils.isEmpty(result.getErrorCode())) {
                result.setErrorCode("DOWNGRADE_ISV_CONFIG");
                result.setErrorMsg(QAPSdk.getApplication().getString(R.string.qapdowngrade_config_isv_plugin_downgrade_configuration_downgrade));
            }
            trackData.put("isSuccess", false);
            trackData.put("errorCode", result.getErrorCode());
            trackData.put("errorMsg", result.getErrorMsg());
            QapLogUtils.warn(qapApp.getId(), "打开插件失败，降级模式！downgradeCode：" + result.getErrorCode());
        } else {
            result.setErrorCode("QAP_SUCCESS");
            result.setErrorMsg(QAPSdk.getApplication().getString(R.string.qapdowngrade_config_no_need_to_downgrade));
            trackData.put("isSuccess", true);
            QapLogUtils.debug(qapApp.getId(), "非降级模式！");
        }
        // One "openApp" alarm per completed call, success or not; the error fields are only added
        // on downgrade.
        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "openApp", trackData);
        // Callers treat null as render normally and anything else as the downgrade reason.
        return result2 ? result.getResult() : null;
    }

    /**
     * Applies the plugin's own downgrade rules in two passes over the same array; its jssdkVersion
     * parameter receives the plugin's declared jssdk version from getDowngradePage2.
     */
    private static boolean matchDowngradeInfo(QAPApp qapApp, String systemVersion, String jssdkVersion, boolean isDowngradeByQAP, BridgeResult result) {
        QapLogUtils.debug(qapApp.getId(), "getDowngradePage() called with: qapApp = [" + qapApp + "], systemVersion = [" + systemVersion + "], jssdkVersion = [" + jssdkVersion + "], isDowngradeByQAP = [" + isDowngradeByQAP + "], bridgeResult = [" + result + "]");
        // Without an app key or a push adapter no rules are fetched and the incoming flag is
        // returned unchanged.
        if (!TextUtils.isEmpty(qapApp.getAppKey()) && QAPContext.getInstance().getAppPushAdapter() != null) {
            JSONArray jsonArray = QAPContext.getInstance().getAppPushAdapter().getDowngradeInfo(qapApp);
            if (jsonArray != null) {
                //具体的APP降级判断
                if (!isDowngradeByQAP) {
                    for (int i = 0, size = jsonArray.size(); i < size; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getBooleanValue("downgrade") && jsonObject.containsKey("qapAppVersion")) {
                            if (TextUtils.equals(qapApp.getVersionName(), jsonObject.getString("qapAppVersion"))) {
                                isDowngradeByQAP = true;
                                result.setErrorCode("DOWNGRADE_EXCEPTION");
                                result.setErrorMsg(jsonObject.getString("qapAppVersion"));
                                break;
                            }
                        }
                    }
                }
                //适用的系统，jssdk，客户端判断
                boolean isDowngradeByConfig = false;
                // Second pass: the first entry whose three ranges all match decides; if a
                // downgrade is already under way, or the entry itself says downgrade, it replaces
                // the error code with the config code and stops. A range missing from an entry
                // matches anything.
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    isDowngradeByConfig = jsonObject.getBooleanValue("downgrade");
                    boolean systemVersionmatch = versionMatch2(jsonObject.getJSONArray("sysVersion"), systemVersion);
                    boolean jssdkVersionmatch = versionMatch2(jsonObject.getJSONArray("jssdkVersion"), jssdkVersion);
                    // The client version comes from the page config's app version.
                    boolean clientVersionmatch = versionMatch2(jsonObject.getJSONArray("clientVersion"), QAPContext.getInstance().getPageConfig().getAppVersion());
                    StringBuilder builder = new StringBuilder();
                    builder.append("system").append(systemVersionmatch).append("jssdk").append(jssdkVersionmatch).append("client").append(clientVersionmatch);
                    if (systemVersionmatch && jssdkVersionmatch && clientVersionmatch) {
                        if (isDowngradeByQAP || isDowngradeByConfig) {
                            result.setErrorCode("DOWNBGRADE_CONFIG");
                            result.setErrorMsg("index = " + i + " " + builder.toString()
                                    + "sysVersion:" + systemVersion
                                    + " jssdkVersion:" + jssdkVersion
                                    + " clientVersion: " + QAPContext.getInstance().getPageConfig().getAppVersion());
                            result.setData(builder.toString());
                            QapLogUtils.debug(qapApp.getId(), result.getErrorMsg());
                            break;
                        }
                    }
                    //只有命中的配置才生效
                    isDowngradeByConfig = false;
                }
                return isDowngradeByQAP || isDowngradeByConfig;
            }
        }
        return isDowngradeByQAP;
    }

    /**
     * Checks rules registered under the host app rather than the plugin: a temporary QAPApp
     * carries the plugin's space id and the host's app key, and the first entry with downgrade
     * true whose system, jssdk and client ranges all match yields true. Without a page config, a
     * push adapter or any rules, the answer is false.
     */
    private static boolean hasDowngradeRule(QAPApp qapApp, String systemVersion, String jssdkVersion) {
        boolean isDowngradeByQAP = false;//不降级
        //按宿主应用的appKey查询降级配置
        QAPApp hosQAPApp = new QAPApp();
        hosQAPApp.setSpaceId(qapApp.getSpaceId());
        if (QAPContext.getInstance().getPageConfig() != null && QAPContext.getInstance().getAppPushAdapter() != null) {
            hosQAPApp.setAppKey(QAPContext.getInstance().getPageConfig().getAppKey());
            JSONArray hosJsonArray = QAPContext.getInstance().getAppPushAdapter().getDowngradeInfo(hosQAPApp);
            if (hosJsonArray != null) {
                for (int i = 0, size = hosJsonArray.size(); i < size; i++) {
                    if (!isDowngradeByQAP) {
                        //适用的系统，jssdk，客户端判断
                        JSONObject jsonObject = hosJsonArray.getJSONObject(i);
                        isDowngradeByQAP = jsonObject.getBooleanValue("downgrade");
                        // Entries that do not request a downgrade are skipped before any range
                        // matching.
                        if (!isDowngradeByQAP) {
                            continue;
                        }
                        boolean systemVersionmatch = versionMatch2(jsonObject.getJSONArray("sysVersion"), systemVersion);
                        boolean jssdkVersionmatch = versionMatch2(jsonObject.getJSONArray("jssdkVersion"), jssdkVersion);
                        boolean clientVersionmatch = versionMatch2(jsonObject.getJSONArray("clientVersion"), QAPContext.getInstance().getPageConfig().getAppVersion());
                        if (systemVersionmatch && jssdkVersionmatch && clientVersionmatch) {
                            return isDowngradeByQAP;
                        } else {
                            // A downgrade entry whose ranges miss is cancelled so the next entry
                            // starts from false.
                            isDowngradeByQAP = false;
                        }
                    }
                }
            }
        }
        return isDowngradeByQAP;
    }

    /**
     * @param jsonArray 第1版本可使用的最小版本，第二位可使用的最大版本
     * @param version   传入的版本
     */
    private static boolean versionMatch2(JSONArray jsonArray, String version) {
        QapLogUtils.debug(TAG, "versionMatch() called with: jsonArray = [" + jsonArray + "], version = [" + version + "]");
        // A rule range with fewer than two elements, or no range at all, places no constraint and
        // matches.
        if (jsonArray == null || jsonArray.size() < 2) {
            return true;
        } else if (version != null && TextUtils.isEmpty(version)) {
            return true;
        }
        String startVersion = null;
        String endVersion = null;
        try {
            startVersion = jsonArray.getString(0);
            endVersion = jsonArray.getString(1);
            // An empty bound is open: with ["", "9.0"] only compareVersion("9.0", version) >= 0 is
            // checked, with ["5.0", ""] only compareVersion(version, "5.0") >= 0, and with both
            // bounds set both checks must hold, so the bounds are inclusive.
            if (TextUtils.isEmpty(startVersion)) {
                if (VersionUtils.compareVersion(endVersion, version) >= 0) {
                    QapLogUtils.debug(TAG, "versionMatch: endVersion is large than version");
                    return true;
                } else {
                    return false;
                }
            } else if (TextUtils.isEmpty(endVersion)) {
                if (VersionUtils.compareVersion(version, startVersion) >= 0) {
                    QapLogUtils.debug(TAG, "versionMatch: startVersion is less than version");
                    return true;
                } else {
                    return false;
                }
            } else {
                if (VersionUtils.compareVersion(version, startVersion) >= 0
                        && VersionUtils.compareVersion(endVersion, version) >= 0) {
                    QapLogUtils.debug(TAG, "versionMatch: version is between startVersion and endVersion.");
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any failure while reading or comparing is logged and counted as a match.
            QapLogUtils.error(TAG, "versionMatch: ", e);
            return true;
        }
    }

    /**
     * Rebuilds an existing page record as an H5 page, in place: query parameters of the current
     * page value are merged into the intent's page params, two Weex-related keys are stripped, and
     * the value becomes either the plugin URL tagged with downgrade=value or the naked value.
     */
    public static AbsContainer createDowngradePage(@NonNull Fragment fragment, QAPAppPageRecord pageRecord, String value, @Nullable IQAPRenderListener renderListener) {
        JSONObject object = pageRecord.getQAPAppPageIntent().getPageParams();
        Uri originalUr = Uri.parse(pageRecord.getQAPAppPage().getValue());
        Set<String> queryNames = originalUr.getQueryParameterNames();
        // Query parameters overwrite page params of the same name, and are dropped entirely when
        // the intent has no params object.
        if (queryNames != null && object != null) {
            for (String nt : queryNames) {
                object.put(nt, originalUr.getQueryParameter(nt));
            }
        }
        if (object != null) {
            // These two keys are removed so the H5 page does not receive them.
            object.remove("_wx_tpl");
            object.remove("wh_weex");
        } else {
            object = new JSONObject();
        }
        if (pageRecord.getQAPAppPage().getValue().startsWith("qap://")) {
            QAPApp app = pageRecord.getQAPApp();
            if (app != null && !TextUtils.isEmpty(app.getUrl())) {
                String newUrl = addParam(app.getUrl(), "downgrade", value);
                pageRecord.getQAPAppPage().setValue(newUrl);
                QapLogUtils.debug(pageRecord, "打开QAP降级页面:" + newUrl);
            } else {
                pageRecord.getQAPAppPage().setValue("");
                QapLogUtils.debug(pageRecord, "打开QAP降级页面:");
            }
        } else {
            String qapUrl = pageRecord.getQAPAppPage().getNakedValue();
            pageRecord.getQAPAppPage().setValue(qapUrl);
        }
        pageRecord.getQAPAppPageIntent().setPageParams(object);
        return new H5WebContainer(fragment, pageRecord, renderListener);
    }

    /**
     * Appends key=pValue to an http or https URL and returns anything else, null included,
     * unchanged. appendQueryParameter adds rather than replaces and encodes the value, so a URL
     * already ending in ?x=1 becomes ...?x=1&downgrade=<encoded value>, and an existing downgrade
     * parameter would appear twice.
     */
    public static String addParam(String value, String key, String pValue) {
        if (value == null || !value.startsWith("http")) {
            return value;
        }
        Uri originalUr = Uri.parse(value);
        Uri.Builder builder = originalUr.buildUpon().appendQueryParameter(key, pValue);
        return builder.build().toString();
    }
}
