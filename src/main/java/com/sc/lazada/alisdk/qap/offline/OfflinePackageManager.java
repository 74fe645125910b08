/*
 * Fetches offline plugin package metadata from a remote mtop service, registers each plugin with
 * the QAP SDK and downloads its packages. loadOfflinePackage sends the appkeys and versions of
 * locally stored plugins, and on success a posted job reads the same "result" array twice.
 * parsePluginList turns it into plugin entities, and handlePluginPackages turns it into package
 * entries keyed by business_group. buildQapApp then joins each plugin with its package entry and
 * registers it. Only apps with a package entry are passed to downloadPlugins, which starts a
 * download for each and waits on a latch before posting event 1 on LocalEventBus. An AtomicBoolean
 * keeps a second request from starting until the first one's callback has finished.
 */
package com.sc.lazada.alisdk.qap.offline;

import android.text.TextUtils;

import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.qap.cache.HtmlResourceCache;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.core.device.LogUtil;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.platform.PlatformUtils;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.QapNativePackageManager;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflinePackageManager {

    private static final String TAG = "OfflinePackageManager";

    /**
     * Eagerly created singleton; the private constructor below keeps it the only instance.
     */
    private static final OfflinePackageManager instance = new OfflinePackageManager();

    /**
     * Level codes passed as the first argument to LazadaLog to tag the parse and download steps.
     */
    private int pullPluginCode = 0;
    private int parsePluginCode = 1;
    private int downloadPluginCode = 2;

    /**
     * Set by the compareAndSet in loadOfflinePackage and reset by the success job or the error
     * callback, so at most one request is in flight.
     */
    AtomicBoolean loadInProgress = new AtomicBoolean(false);

    public static OfflinePackageManager getInstance(){
        return instance;
    }

    private OfflinePackageManager(){}

    /**
     * Delegates to loadOfflinePackage, so the same in-progress guard applies.
     */
    public void loadNoUserOfflinePackage(){
        loadOfflinePackage();
    }

    public void loadOfflinePackage(){
        // A call made while a load is running returns at once and does nothing; it is not queued.
        if(!loadInProgress.compareAndSet(false, true))
            return;
        // Request parameters start from the user parameters PlatformUtils adds to an empty map.
        Map<String, String> paramMap = PlatformUtils.addUserParams(new HashMap<>());
        // Plugins already stored for the current space; their versions are reported so the server
        // can answer relative to them.
        List<QAPAppEntity> appEntities = QAPRepository.getInstance().queryPlugins(QapHelper.getSpaceId(), null);
        JSONArray jsonArray = new JSONArray();
        if(appEntities != null && !appEntities.isEmpty()){
           for(QAPAppEntity app : appEntities) {
               JSONObject jsonObject = new JSONObject();
               try {
                   String appkey = app.getAppKey();
                   // The appkey is split as business_group, e.g. "abc_home" gives business "abc"
                   // and group "home". A key without "_" throws on result[1], and the catch below
                   // leaves that plugin out of the request.
                   String[] result = appkey.split("_");
                   jsonObject.put("business" ,result[0]);
                   jsonObject.put("group", result[1]);
                   jsonObject.put("version", app.getVersionName());
                   jsonObject.put("history", "");
                   jsonArray.put(jsonObject);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
        }
        // With no stored plugins the server receives an empty string rather than "[]".
        paramMap.put("versionsData", jsonArray.length() > 0 ?  jsonArray.toString() : "");
        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.lazada.program.package.get", paramMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String proxyPageName, String uiIdentify, JSONObject result) {
                // Parsing and handling run in a posted job, and the flag is only reset after
                // handlePluginPackages returns. Downloads continue in their own job after that.
                StorageUtils.LazadaCoreJob.post(()->{
                    if(result != null) {
                        LazadaLog.debug(TAG, "result: " + result.toString());
                       // getInstance() returns this same singleton, so these calls act on the
                       // current object.
                       List<PluginEntity> plugins = getInstance().parsePluginList(result);
                       getInstance().handlePluginPackages(QapHelper.resolveSpaceId(), result, plugins);
                    }
                    loadInProgress.set(false);
                },"");
            }

            @Override
            public void onResponseError(String proxyPageName, String uiIdentify, JSONObject result) {
                // On error the flag is cleared straight away, so the next call can retry.
                loadInProgress.set(false);
                LazadaLog.error(TAG, "loadOfflinePackage, error: " + uiIdentify);
            }
        });

    }

    /**
     * Returns null only for a null response; a missing or empty "result" array yields an empty
     * list. Each element becomes a SortablePluginEntity.
     */
    public List<PluginEntity> parsePluginList(JSONObject response) {
        if (response == null) {
            return null;
        }
        JSONArray jsonArray = response.optJSONArray("result");
        List<PluginEntity> plugins = new ArrayList<>();
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                PluginEntity entity = parsePluginEntity(jsonObject);
                if(entity != null){
                    plugins.add(entity);
                }
            }
        }
        return plugins;
    }

    /**
     * Appkey and plugin id are both business_group, matching the key handlePluginPackages uses for
     * its package map.
     */
    private PluginEntity parsePluginEntity(JSONObject jsonObject) {
        PluginEntity item = new SortablePluginEntity();
        item.setAppkey(jsonObject.optString("business") + "_" + jsonObject.optString("group"));
        item.setPluginId(item.getAppkey());
        // sortIndex and devType arrive as strings. Both are parsed inside one try, so a
        // non-numeric sortIndex also leaves devType unset.
        String sortindex = jsonObject.optString("sortIndex");
        String devtype = jsonObject.optString("devType");
        try {
            if (!TextUtils.isEmpty(sortindex)) {
                item.setSortindex(Long.valueOf(sortindex));
            }
            if (!TextUtils.isEmpty(devtype)) {
                item.setDevtype(Long.valueOf(devtype));
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        // Tags are joined with ";" and no trailing separator, e.g. ["a","b","c"] gives "a;b;c",
        // and an empty array gives "".
        JSONArray tags = jsonObject.optJSONArray("tags");
        if (tags != null) {
            StringBuilder tagBuilder = new StringBuilder();
            int tagSize = tags.length();
            for (int j = 0; j < tagSize; j++) {
                String tag = tags.optString(j);
                tagBuilder.append(tag);
                if (j + 1 == tagSize) {
                    continue;
                }
                tagBuilder.append(";");
            }
            item.setTags(tagBuilder.toString());
        }
        return item;
    }

    /**
     * Reads the same "result" array as parsePluginList, but as package metadata. Entries are keyed
     * by pluginId, so a repeated business_group keeps the last entry.
     */
    public void handlePluginPackages(String spaceId, JSONObject response, List<PluginEntity> plugins){
        if (response == null) {
            return;
        }
        List<QAPApp> pluginsToDownload = new ArrayList<>();
        Map<String, PluginPackageEntity> packageEntityMap = new HashMap<>();
        JSONArray jsonArray = response.optJSONArray("result");
        if (jsonArray != null) {
            LogUtil.debug(TAG, "step2\uFF1A\u79BB\u7EBF\u5305\u5927\u5C0F---" + jsonArray.length());
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                PluginPackageEntity packageEntity = new PluginPackageEntity();
                // type and totalSize are read as strings and converted by NumberUtil, while
                // incrTotalSize below is read directly with optLong.
                packageEntity.setType(NumberUtil.toInt(jsonObject.optString("type")));
                packageEntity.setPluginId(jsonObject.optString("business") + "_" + jsonObject.optString("group"));
                packageEntity.setExtInfo(jsonObject.optString("extInfo"));
                packageEntity.setFullPackageDownloadMd5(jsonObject.optString("md5"));
                packageEntity.setFullPackageDownloadSize(NumberUtil.toLong(jsonObject.optString("totalSize")));
                packageEntity.setFullPackageDownloadUrl(jsonObject.optString("url"));
                packageEntity.setVersion(jsonObject.optString("version"));
                packageEntity.setCversion(jsonObject.optString("cversion"));
                // The minimum version is taken from the same "version" field as the version.
                packageEntity.setMinVersion(jsonObject.optString("version"));
                packageEntity.setIncrBaseCversion(jsonObject.optString("incrBaseCversion"));
                packageEntity.setIncrBaseVersion(jsonObject.optString("incrBaseVersion"));
                packageEntity.setIncrPackageDownloadUrl(jsonObject.optString("incrUrl"));
                packageEntity.setIncrPackageDownloadMd5(jsonObject.optString("incrMd5"));
                packageEntity.setIncrPackageDownloadSize(jsonObject.optLong("incrTotalSize"));

                JSONArray jumpLinks = jsonObject.optJSONArray("jumpLink");
                if (jumpLinks != null) {
                    int jumpLinkSize = jumpLinks.length();
                    StringBuilder jumpLinkBuilder = new StringBuilder();
                    for (int j = 0; j < jumpLinkSize; j++) {
                        try {
                            // Each link is followed by a comma, e.g. ["a","b"] gives "a,b,". If
                            // reading an element throws, the loop stops and keeps the links read
                            // before it.
                            jumpLinkBuilder.append(jumpLinks.get(j)).append(",");
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    packageEntity.setJumpLink(jumpLinkBuilder.toString());
                }
                packageEntityMap.put(packageEntity.getPluginId(), packageEntity);
            }
        }

        //init interceptPageRules
        JSONObject globalConfigs = response.optJSONObject("globalConfigs");
        // Page rules are replaced on every response. When globalConfigs is absent, null is passed,
        // so no rules come from this response.
        if(globalConfigs != null){
            JSONArray interceptPageRules = globalConfigs.optJSONArray("interceptPage");
            HtmlResourceCache.getInstance().updatePageRules(interceptPageRules);
        }else{
            HtmlResourceCache.getInstance().updatePageRules(null);
        }

        // buildQapApp registers apps with QAPSdk, so QAP initialization is awaited first, bounded
        // by the 10000 argument.
        QapInitializer.waitForInit(10000);

        // A plugin with no matching package entry reaches buildQapApp with null. It is registered
        // with the default descriptor but not returned, so nothing is downloaded for it.
        for (PluginEntity item : plugins) {
            QAPApp app = buildQapApp(spaceId, packageEntityMap.get(item.getAppkey()), item);
            if (app != null) {
                pluginsToDownload.add(app);
            }
        }
        LazadaLog.logWithLevel(parsePluginCode, LogCategory.HOME, TAG, "Parse Plugin Data");

        downloadPlugins(pluginsToDownload);
    }

    private QAPApp buildQapApp(String spaceId, PluginPackageEntity packageEntity, PluginEntity item) {
        QAPApp app = new QAPApp();
        app.setSpaceId(spaceId);
        app.setId(item.getAppkey());
        app.setAppKey(item.getAppkey());
        app.setUrl(item.getCallbackurl());
        app.setName(item.getName());
        // Base and incremental-base MD5s are copied from the stored entity, when one exists, onto
        // the new app.
        QAPAppEntity oldEntity = QAPRepository.getInstance().queryPluginByAppKey(app.getSpaceId(), app.getAppKey());
        if (oldEntity != null) {
            app.setIncrBasePackageMD5(oldEntity.getIncrBasePackageMD5());
            app.setBasePackageMD5(oldEntity.getBasePackageMD5());
        }
        try {
            if (packageEntity != null) {
                app.setPackageMD5(packageEntity.getFullPackageDownloadMd5());
                app.setPackageUrl(packageEntity.getFullPackageDownloadUrl());
                // The version name comes from cversion and the version code from version.
                app.setVersionName(packageEntity.getCversion());
                app.setVersionCode(packageEntity.getVersion());
                app.setIncrPackageUrl(packageEntity.getIncrPackageDownloadUrl());
                app.setIncrPackageMD5(packageEntity.getIncrPackageDownloadMd5());
                app.setJumpLink(QAPAppEntity.string2List(packageEntity.getJumpLink()));
                // extInfo must be a JSON object. An empty or malformed string throws here into the
                // outer catch, so the app is neither registered nor returned.
                JSONObject extInfo = new JSONObject(packageEntity.getExtInfo());
                if (extInfo.has("qap-json")) {
                    String qapJson = extInfo.getString("qap-json");
                    app.setQAPJson(qapJson);
                    try {
                        boolean hasQapPage = false;
                        JSONArray pagesInfo = new JSONObject(qapJson).getJSONArray("pages");
                        if(pagesInfo.length() > 0){
                            for(int x=0; x<pagesInfo.length(); x++){
                                String url = pagesInfo.getJSONObject(x).getString("url");
                                if(url != null && url.startsWith("qap:")){
                                    hasQapPage = true;
                                    app.setAppType("QAP");
                                    break;
                                }
                            }
                            if(!hasQapPage){
                                app.setAppType("H5");
                            }
                        }else{
                            app.setAppType("H5");
                        }
                    }catch (Exception e){
                        app.setAppType("H5");
                        com.taobao.qianniu.qap.utils.QapLogUtils.error(TAG, "onResponseSuccess: ", e);
                    }
                }else{
                    app.setAppType("H5");
                }

                // A registration failure is only printed, and the app is still returned for
                // download.
                try {
                    com.taobao.qianniu.qap.QAPSdk.getInstance().registerApp(app);
                } catch (RegisterAppException e) {
                    e.printStackTrace();
                }
                LogUtil.debug("qap", "onResponseSuccess: registerApp" + app.getId());
                return app;
            } else {
                // With no package entry, the app is registered with a fixed qap-json and version
                // 1.0, then falls through to return null.
                app.setAppType("H5");
                app.setQAPJson("{\n" +
                        "    \"appKey\":\"YOUR_APP_KEY\",\n" +
                        "    \"version\":\"1.0\",\n" +
                        "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
                        "    \"iconfonts\":[\n" +
                        "        {\n" +
                        "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}");
                app.setVersionName("1.0");
                app.setVersionCode("1.0");

                try {
                    com.taobao.qianniu.qap.QAPSdk.getInstance().registerApp(app);
                } catch (RegisterAppException e) {
                    e.printStackTrace();
                }
                LogUtil.debug("qap", "onResponseSuccess: registerApp" + app.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug("qap", "onResponseSuccess: registerApp" + e.getMessage());
        }
        return null;
    }

    /**
     * The work runs in a separate posted "download" job, so handlePluginPackages returns without
     * waiting.
     */
    private void downloadPlugins(List<QAPApp> apps) {
        LazadaLog.infoTagged(LogCategory.HOME, TAG, "Download Plugin");
        LazadaLog.printRaw(downloadPluginCode, TAG);

        if (apps != null && apps.size() > 0) {
            // One count per app, released by onDownloadFail, onUnzipSuccess or onUnzipFail;
            // onDownloadSuccess does not release it.
            CountDownLatch latch = new CountDownLatch(apps.size());
            StorageUtils.LazadaCoreJob.post(new Runnable() {
                @Override
                public void run() {
                    for (QAPApp app : apps) {
                        // The network type is checked again before each app, so a connection that
                        // drops to 2G or to none mid-loop changes the path taken.
                        String networkType = NetworkUtils.getNetworkType();
                        if (!TextUtils.isEmpty(networkType) && !"2G".equalsIgnoreCase(networkType)) {
                            QAPPackageDownloader packageDownloader = QAPPackageDownloader.getInstance();
                            packageDownloader.downloadPackage("", app, new UpdateCallback() {
                                @Override
                                public void onDownloadStart() {

                                }

                                @Override
                                public void onDownloadSuccess(File downloadzipPackage) {
                                }

                                @Override
                                public void onDownloadFail(String retcode, String retmsg) {
                                    LazadaLog.logWithLevel(downloadPluginCode, LogCategory.HOME, TAG, "Download Plugin Fail");
                                    LazadaLog.errorTagged(LogCategory.HOME, TAG, "Download Plugin Fail retCode:" + retcode + " retMsg:" + retmsg);
                                    latch.countDown();
                                }

                                @Override
                                public void onUnzipSuccess(File packageLocalPath) {
                                    latch.countDown();
                                }

                                @Override
                                public void onUnzipFail(String retcode, String retmsg) {
                                    LazadaLog.logWithLevel(downloadPluginCode, LogCategory.HOME, TAG, "UnZip Plugin Fail");
                                    LazadaLog.errorTagged(LogCategory.HOME, TAG, "UnZip Plugin Fail retCode:" + retcode + " retMsg:" + retmsg);
                                    latch.countDown();
                                }
                            });
                        } else {
                            // slow or no network: fall back to the built-in package and stop here
                            QapNativePackageManager.unzipBuiltinPackage(app);
                            // Listeners receive event 1 on this path too, before the job returns.
                            LocalEventBus.getInstance().postEvent(1);
                            return;
                        }
                    }
                    try {
                        // Waits until every app has reported, or 60 seconds pass. The return value
                        // is not checked, so the lines below run in both cases.
                        latch.await(60, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LazadaLog.logWithLevel(downloadPluginCode, LogCategory.HOME, TAG, "Download Plugin Success");

                    // Event 1 tells LocalEventBus listeners that this download round has ended.
                    LocalEventBus.getInstance().postEvent(1);
                }
            }, "download");
        }
    }
}
