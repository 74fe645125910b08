/*
 * Loads a plugin's qap.json for debugging, registers the plugin and opens its first page.
 * process() fetches qap.json from qapJsonUrl; when setDownloadUrl supplied a package URL, it also
 * downloads that zip, reads qap.json out of it and deploys the whole package. deployQapJson then
 * checks the plugin's jssdk version against the local JS service, builds or reuses the QAPApp and
 * records debug state in DebugManager. It then starts the page, either in the adapter's container
 * activity or after pointing Weex at the debug proxy.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPResource;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.download.QAPDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.qui.component.CoToast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动调试
 */
public class DebugStartProcessor extends BaseDebugProcessor {

    private final static String sTAG = "QAPStartDebugURIProcessor";

    /**
     * URL of the plugin's qap.json, fetched on every process() call.
     */
    private String qapJsonUrl;

    /**
     * Optional package zip URL; when empty the processor runs in live-debug mode with qap.json
     * alone.
     */
    private String downloadUrl;

    public DebugStartProcessor(String spaceId, final Activity activity, String qapJsonUrl,String targetRl) {
        super(spaceId, activity,targetRl);
        this.qapJsonUrl = qapJsonUrl;
    }

    public DebugStartProcessor(String spaceId, final Activity activity, String qapJsonUrl) {
        super(spaceId, activity,null);
        this.qapJsonUrl = qapJsonUrl;
    }

    /**
     * Returns this for chaining; it must be called before process() to switch to the full-package
     * path.
     */
    public DebugStartProcessor setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
        return this;
    }

    private void startDownload() {
        // Blocking HTTP call that returns null on failure; on the no-download path that null
        // reaches deployQapJson, which shows the failure toast.
        final String qapJson = fetchQapJson(qapJsonUrl);
        if (!TextUtils.isEmpty(downloadUrl)) {
            // Saves the zip under the download directory as pkg_ plus the MD5 of downloadUrl plus
            // .zip, so the same URL always maps to the same file name. Only onDownloadSuccess does
            // work; the start, unzip and failure callbacks are empty.
            QAPDownloader.getInstane().download(QAPSdk.getApplication(), "", downloadUrl, "", FileUtils2.getDownloadDir().getAbsolutePath(), "pkg_" + Md5Utils.getMD5String(downloadUrl) + ".zip",
                    new UpdateCallback() {
                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            ZipFile zipFile = null;
                            StringBuilder jsonStr = new StringBuilder();
                            ZipEntry entry;
                            BufferedInputStream bis = null;
                            ZipInputStream zis = null;
                            try {

                                // The ZipFile is opened alongside the stream: entries are found by
                                // walking the ZipInputStream, but each one is read through
                                // zipFile.getInputStream.
                                zipFile = new ZipFile(file);
                                bis = new BufferedInputStream(new FileInputStream(
                                        file));
                                zis = new ZipInputStream(bis);
                                while ((entry = zis.getNextEntry()) != null) {
                                    // Matches an entry named qap.json at the archive root,
                                    // ignoring case; lines are appended without separators, so the
                                    // JSON text loses its line breaks.
                                    if (("qap.json").equalsIgnoreCase(entry.getName())) {
                                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                                zipFile.getInputStream(entry)));
                                        String line;
                                        while ((line = br.readLine()) != null) {
                                            jsonStr.append(line);
                                        }

                                        br.close();
                                    }
                                }
                                zis.closeEntry();
                                // If no entry matched, jsonStr is empty and deployQapJson shows
                                // the failure toast instead of deploying.
                                deployQapJson(jsonStr.toString(),file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Read errors end here with the same toast that deployQapJson uses
                                // for a missing qap.json.
                                CoToast.showShortToast(QAPSdk.getApplication(), QAPSdk.getApplication().getString(QAPResource.string.qapdebug_activity_failed_to_get_qapjson_unable_to));
                            } finally {
                                FileUtils3.closeQuietly(bis);
                                FileUtils3.closeQuietly(zis);
                                if (zipFile != null) {
                                    try {
                                        zipFile.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onUnzipSuccess(File dstFile) {

                        }

                        @Override
                        public void onDownloadFail(String errCode, String errMsg) {

                        }

                        @Override
                        public void onUnzipFail(String errCode, String errMsg) {

                        }
                    });
        } else {
            deployQapJson(qapJson,null);
        }
    }

    /**
     * Parses qapJson and goes on only when its jssdk version fits the local JS service; file is
     * the downloaded package, or null in live-debug mode. Any exception from parsing onwards is
     * printed and swallowed, so nothing is opened.
     */
    private void deployQapJson(final String qapJson,File file) {
        if (TextUtils.isEmpty(qapJson)) {
            CoToast.showShortToast(QAPSdk.getApplication(), QAPSdk.getApplication().getString(QAPResource.string.qapdebug_activity_failed_to_get_qapjson_unable_to));
        } else {
            try {
                QAPJson serializable = new QAPJsonParser(activity, spaceId, "").parse(qapJson);
                String localQapVersion = JSServiceManager.getVersion();
                String overWriteVersion = JSServiceManager.getOverwriteVersion();
                String debugQapSdkVersion = serializable.getJssdk();
                // Passes when compareVersion(debug, overwrite) and compareVersion(local, debug)
                // are both non-negative, or when both versions share their first three characters;
                // e.g. debug 2.1.5 against local 2.1.0 passes on the prefix "2.1" alone.
                if ((VersionUtils.compareVersion(debugQapSdkVersion, overWriteVersion) >= 0 && VersionUtils.compareVersion(localQapVersion, debugQapSdkVersion) >= 0) || (debugQapSdkVersion.length() >= 3 && localQapVersion.length() >= 3 && TextUtils.equals(debugQapSdkVersion.substring(0, 3), localQapVersion.substring(0, 3)))) {
                    Bundle bundle = new Bundle();
                    // Reuses an installed plugin with this appKey; otherwise a new QAPApp uses the
                    // appKey as its id too.
                    QAPApp plugin = QAPAppManager.getInstance().queryPluginByAppKey(spaceId, serializable.getAppKey());
                    if (plugin == null) {
                        plugin = new QAPApp();
                        plugin.setAppType("QAP");
                        plugin.setId(serializable.getAppKey());
                        plugin.setSpaceId(spaceId);
                        plugin.setAppKey(serializable.getAppKey());
                    } else {
                        // need_sso is set only for an existing plugin whose id differs from its
                        // appKey.
                        if (!TextUtils.equals(plugin.getId(), plugin.getAppKey())) {
                            bundle.putBoolean("need_sso", true);
                        }
                    }
                    plugin.setQAPJson(qapJson);
                    plugin.setVersionCode(serializable.getVersion());
                    plugin.setVersionName(serializable.getVersion());
                    // The version fields come from qap.json, and the MD5 is the literal "debug".
                    plugin.setPackageMD5("debug");

                    JSONObject params = new JSONObject();
                    params.put("from", QAPContext.getInstance().getPageConfig().getFrom());
                    params.put("version", QAPContext.getInstance().getPageConfig().getAppVersion());
                    params.put("ttid", QAPContext.getInstance().getPageConfig().getTtid());
                    // Live-debug mode (no downloadUrl) flags the pair as debugging; package mode
                    // clears that flag.
                    if(TextUtils.isEmpty(downloadUrl)){
                        DebugManager.getInstance().enableDebugging(plugin.getSpaceId(),plugin.getId());
                    } else {
                        DebugManager.getInstance().disableDebugging(plugin.getSpaceId(),plugin.getId());
                    }
                    try {
                        // Registration must succeed before the package is deployed; a
                        // RegisterAppException stops here without opening any page.
                        QAPSdk.getInstance().registerApp(plugin);
                        if(null != file && file.exists()) {
                            QAPPackageManager.getInstance().deployFullDebugPackage(plugin, file);
                        }
                    } catch (RegisterAppException e){
                        e.printStackTrace();
                        return;
                    }
                    QAPAppPageIntent intent = new QAPAppPageIntent(4);
                    intent.setSpaceId(spaceId);
                    intent.setAppId(plugin.getId());
                    intent.setArgumentsBundle(bundle);
                    intent.setPageParams(params);


                    Class<?> containerActivityClazz = null;
                    // A container class from the push adapter decides the path: with one, the
                    // debug details ride in the page bundle; without one, this method connects
                    // Weex to the debug proxy itself.
                    if(QAPContext.getInstance().getAppPushAdapter() != null){
                        containerActivityClazz = QAPContext.getInstance().getAppPushAdapter().getContainerClass(plugin);
                    }


                    if (containerActivityClazz != null) {
                        intent.setActivityClass(containerActivityClazz.getName());
                        bundle.putBoolean("qap_plugin_debugable", true);
                        bundle.putString("qap_plugin_debug_info", targetUrl);
                        bundle.putString("qap_plugin_debug_spaceid",spaceId);
                        bundle.putString("qap_plugin_debug_appid",plugin.getId());
                    } else {
                        if (!TextUtils.isEmpty(targetUrl)) {
                            String decodeInfo = targetUrl;
                            if(decodeInfo.contains("qap://debug?debugInfo=")){
                                decodeInfo = decodeInfo.substring(22);
                            }
                            JSONObject debugInfo = JSONObject.parseObject(decodeInfo);
                            String ip = debugInfo.getString("ip");
                            int weexPort = Integer.parseInt(debugInfo.getString("weexDebugPort"));
                            String bundleId = debugInfo.getString("bundleId");
                            DebugManager.reloadWithProxy(QAPSdk.getApplication(),"ws://" + ip + ":" + weexPort + "/debugProxy/native/" + bundleId);
                        }

                    }
                    // In live-debug mode enableDebugging already ran, so markPending leaves the
                    // pair unmarked; only package mode marks it pending.
                    DebugManager.getInstance().markPending(plugin.getSpaceId(), plugin.getId());
                    QAPSdk.getInstance().startPage(activity, intent);
                } else {
                    // Shows the accepted range as overwrite-local, followed by the plugin's jssdk
                    // version.
                    CoToast.showShortToast(QAPSdk.getApplication(), QAPSdk.getApplication().getString(QAPResource.string.qapdebug_activity_current_application_does_not_specify_qapsdk) + overWriteVersion + "-" + localQapVersion + QAPSdk.getApplication().getString(QAPResource.string.qapdebug_activity_your_version_is) + debugQapSdkVersion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a loading toast and runs the whole fetch, download and deploy sequence; returns true
     * even when a step fails.
     */
    @Override
    public boolean process() {
        CoToast.showShortToast(QAPSdk.getApplication(), QAPSdk.getApplication().getString(QAPResource.string.qapdebug_activity_loading_components_please_wait_a_moment));
        startDownload();
        return true;
    }

    private String fetchQapJson(String qapJsonUrl) {
        String res = null;
        try {
            // Plain GET with a new OkHttpClient that blocks the calling thread; any error, such as
            // a bad URL or a missing body, is logged and yields null.
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder().get();
            requestBuilder = requestBuilder.url(qapJsonUrl);
            Request request = requestBuilder.build();
            Response response = httpClient.newCall(request).execute();
            res = response.body().string();
        } catch (Exception e) {
            Log.e("TAG", "downloadQapJsonToString() failed", e);
        }
        return res;
    }

}
