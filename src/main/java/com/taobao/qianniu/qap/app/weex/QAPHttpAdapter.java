package com.taobao.qianniu.qap.app.weex;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.aliweex.adapter.adapter.WXHttpAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class QAPHttpAdapter extends WXHttpAdapter {

    private static String TAG = "QAPHttpAdapter";

    public static final String UNKNOWN_ERROR_CODE = "QAP_UNKNOWN_ERR";
    public static final String FILE_NOT_FOUND_CODE = "QAP_FILE_NOT_FOUND";
    public static final String INSECURITY_ERROR_CODE = "QAP_ERR_INSECURITY";

    /**
     * Maps an app id to the elapsedRealtime of its last local page miss; it holds at most 100
     * apps, evicts the least recently used one, and only loadFromLocal reads or writes it.
     */
    private LruCache<String, Long> lastFailedTimes = new LruCache<>(100);

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        // The record is null for instances with no QAP page; appId then stays 0, and both the
        // local and the cached paths below are skipped.
        QAPAppPageRecord qapAppPageRecord = QAPContext.getInstance().getPageRecord(request.instanceId);
        int appId = 0;
        if (qapAppPageRecord != null && qapAppPageRecord.getQAPApp() != null && !TextUtils.isEmpty(qapAppPageRecord.getQAPApp().getId()) && TextUtils.isDigitsOnly(qapAppPageRecord.getQAPApp().getId())) {
            // Only the low 16 bits of a numeric id are kept, e.g. "70000" gives 70000 & 0xFFFF =
            // 4464, so adding it to the base, whose low 16 bits are zero, never carries into the
            // upper bits.
            appId = Integer.parseInt(qapAppPageRecord.getQAPApp().getId()) & 0xFFFF;
        }
        // Both branches add the parameter, so paramMap is non-null from here on;
        // RequestListenerWrapper.onHttpFinish relies on that when it copies the map.
        if (request.paramMap != null) {
            request.paramMap.put("x-traffic-stat", String.valueOf(0x5A830000 + appId));
        } else {
            request.paramMap = new HashMap<>();
            request.paramMap.put("x-traffic-stat", String.valueOf(0x5A830000 + appId));
        }

        if (!TextUtils.isEmpty(request.url) && request.url.startsWith("qap://") && qapAppPageRecord != null) {
            QapLogUtils.warn(TAG, "start loadFromLocal");
            loadFromLocal(qapAppPageRecord, request.url, listener);
            return;
        } else if (qapAppPageRecord != null && (qapAppPageRecord.getQAPAppPageIntent().getStartType() & 0x0002) == 0x0002 && request.url.endsWith(".js")) {
            QapLogUtils.warn(TAG, "start loadFromServerOrCache");
            loadFromServerOrCache(qapAppPageRecord, request, listener);
            return;
        }
        QapLogUtils.warn(TAG, "start sendRequest");
        // Only this path adds the fetch statistics and alarms; the local and cached paths answer
        // the listener directly.
        super.sendRequest(request, new RequestListenerWrapper(request, listener));
    }

    public String stripQuery(String url) {
        if (!TextUtils.isEmpty(url)) {
            int idx = url.indexOf("?");
            if (idx > 0) {
                url = url.substring(0, idx);
            }
        }
        return url;
    }

    /**
     * Passes every callback to the delegate unchanged and logs each one; only onHttpFinish adds
     * work, and it reports the outcome before the delegate sees it. A null delegate is skipped.
     */
    private class RequestListenerWrapper implements OnHttpListener {
        private OnHttpListener delegate;
        private WXRequest request;

        RequestListenerWrapper(WXRequest request,OnHttpListener delegate) {
            this.delegate = delegate;
            this.request = request;
        }

        @Override
        public void onHttpStart() {
            QapLogUtils.warn(TAG, "sendRequest onHttpStart..");
            if (delegate != null) {
                delegate.onHttpStart();
            }
        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            QapLogUtils.warn(TAG, "sendRequest onHeadersReceived..");
            if (delegate != null) {
                delegate.onHeadersReceived(statusCode, headers);
            }
        }
        @Override
        public void onHttpUploadProgress(int uploadProgress) {
            QapLogUtils.warn(TAG, "sendRequest onHttpUploadProgress..");
            if (delegate != null) {
                delegate.onHttpUploadProgress(uploadProgress);
            }
        }

        @Override
        public void onHttpResponseProgress(int loadedLength) {
            QapLogUtils.warn(TAG, "sendRequest onHttpResponseProgress..");
            if (delegate != null) {
                delegate.onHttpResponseProgress(loadedLength);
            }
        }

        @Override
        public void onHttpFinish(WXResponse response) {
            QapLogUtils.warn(TAG, "sendRequest onHttpFinish..");
            // arg, dimension and measure collect fields for two reports: a "qapfetch"/"load"
            // timing stat and a "qapfetch"/"fetch" alarm built from dimBody.
            JSONObject arg = new JSONObject();
            JSONObject dimension = new JSONObject();
            JSONObject measure = new JSONObject();
            JSONObject statData = new JSONObject();
            // The record is looked up again at finish time, so app key and version are left out if
            // the page is gone by then.
            QAPAppPageRecord pageRecord = QAPContext.getInstance().getPageRecord(request.instanceId);
            if (pageRecord != null) {
                QAPApp qapApp = pageRecord.getQAPApp();
                if (qapApp != null) {
                    dimension.put("appKey", qapApp.getAppKey());
                    dimension.put("qapAppVersion", qapApp.getVersionName());
                    arg.put("appKey", qapApp.getAppKey());
                    arg.put("qapAppVersion", qapApp.getVersionName());
                }
            }
            String url = stripQuery(request.url);
            arg.put("url", url);
            dimension.put("url", url);
            // The timing stat is sent only when the response carries a Long "actualNetworkTime";
            // the alarm below is sent either way.
            if (response != null && response.extendParams != null && response.extendParams.get("actualNetworkTime") instanceof Long) {
                measure.put("time", (Long)response.extendParams.get("actualNetworkTime"));
                statData.put("dimensionValues", dimension);
                statData.put("measureValues", measure);
                QAPContext.getInstance().getUserTrackAdapter().trackStat("qapfetch", "load", statData);
            }
            JSONObject dimBody = new JSONObject();
            dimBody.put("arg", arg);
            BridgeResult msg = new BridgeResult();
            JSONObject msgData = new JSONObject();
            // The troubleshooting payload echoes the request parameters, including the
            // "x-traffic-stat" value set in sendRequest, plus the query-free URL.
            msgData.putAll(request.paramMap);
            msgData.put("url", url);
            msg.setData(msgData);
            // A null response and status "-1" are both treated as connection failures, with code
            // "-1" and message "ERR_CONNECT_FAILED".
            if (response == null || "-1".equals(response.statusCode)) {
                dimBody.put("isSuccess", false);
                dimBody.put("errorCode", "-1");
                dimBody.put("errorMsg", "ERR_CONNECT_FAILED");
                if (response == null) {
                    QapLogUtils.debug(pageRecord, "fetch请求失败，" + " response is null");
                } else {
                    QapLogUtils.debug(pageRecord, "fetch请求失败，" + "statusCode is -1");
                }
                msg.setErrorCode("-1");
                msg.setErrorMsg("ERR_CONNECT_FAILED");
            } else {
                if (TextUtils.isDigitsOnly(response.statusCode)) {
                    int code = Integer.parseInt(response.statusCode);
                    // Only 200–299 counts as success; e.g. "304" or "404" takes the failure
                    // branch, with the status itself as the error code.
                    if (code >= 200 && code <= 299) {
                        dimBody.put("isSuccess", true);
                        msg.setErrorCode("QAP_SUCCESS");
                        QapLogUtils.logInfo(pageRecord, "fetch请求成功，" + " with statusCode " + response.statusCode);
                    } else {
                        dimBody.put("isSuccess", false);
                        dimBody.put("errorCode", response.statusCode);
                        dimBody.put("errorMsg", response.errorMsg);
                        msg.setErrorCode(response.statusCode);
                        msg.setErrorMsg(response.errorMsg);
                        QapLogUtils.debug(pageRecord, "fetch请求失败，" + "with statusCode " + response.statusCode + " errorMsg:" + response.errorMsg);
                    }
                } else {
                    // For a non-numeric status, the response's errorCode is used when present;
                    // otherwise the status string is reported as the code.
                    if (!TextUtils.isEmpty(response.errorCode)){
                        dimBody.put("isSuccess", false);
                        dimBody.put("errorCode", response.errorCode);
                        dimBody.put("errorMsg", response.errorMsg);
                        msg.setErrorCode(response.errorCode);
                        msg.setErrorMsg(response.errorMsg);
                        QapLogUtils.debug(pageRecord, "fetch请求失败，" + " with errorCode " + response.errorCode);
                    } else {
                        QapLogUtils.debug(pageRecord, "fetch请求失败，" + " with statusCode " + response.statusCode);
                        msg.setErrorCode(response.statusCode);
                        msg.setErrorMsg(response.errorMsg);
                        dimBody.put("isSuccess", false);
                        dimBody.put("errorCode", response.statusCode);
                        dimBody.put("errorMsg", response.errorMsg);
                    }
                }
            }
            // Troubleshooting needs the page uuid, so it is skipped without a record, while the
            // alarm below is always sent.
            if (pageRecord != null) {
                QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(pageRecord.getQAPAppPageIntent().getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.qap_fetch_state), msg.isSuccess(), msg.getResult());
            }
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qapfetch", "fetch", dimBody);
            // All reporting is finished before the delegate runs, and the response is passed on
            // unchanged.
            if (delegate != null) {
                delegate.onHttpFinish(response);
            }
        }
    }
    /**
     * 从本地包加载qap页面
     */
    private void loadFromLocal(QAPAppPageRecord qapAppPageRecord, String url, OnHttpListener onHttpListener) {
        // Resolves the URL to a file under the app's installed package and hands it to
        // loadFromPackageFile; each failure path instead calls onHttpFinish with the
        // bundle-download-failed error code and a QAP error message.
        QapLogUtils.warn(TAG, "loadFromLocal qapAppPageRecord = " + qapAppPageRecord + ", url = " + url);
        WXResponse wxResponse = new WXResponse();
        // extendParams must exist because loadFromPackageFile writes timing and type entries into
        // it on success.
        if (wxResponse.extendParams == null) {
            wxResponse.extendParams = new HashMap<String, Object>();
        }
        // Any exception here ends in the catch below as UNKNOWN_ERROR_CODE plus the message, e.g.
        // a null app, a URL shorter than the scheme, or a non-IO exception thrown by
        // loadFromPackageFile.
        try {
            // This start time feeds the "packageSpendTime" measure reported on success and the
            // read-time log.
            long packageSpendTime = System.currentTimeMillis();
            String pageName = removeQapScheme(url);
            if (url.startsWith("qap://")) {
                String[] split = pageName.split("\\?");
                if (split.length >= 2) {
                    pageName = split[0];
                }
            }
            final String assetsPageFile = pageName.startsWith("/") ? "qap" + pageName : "qap/" + pageName;
            QAPApp qapApp = qapAppPageRecord.getQAPApp();
            // The package is looked up by the app's current package MD5; a null or missing
            // directory leaves file null and counts as a miss.
            File packageFile= QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5());
            File file = null;
            if (packageFile != null&&packageFile.exists()) {
                file = new File(packageFile, assetsPageFile);
            }
            if (file != null && file.exists()) {
                loadFromPackageFile(qapAppPageRecord, packageFile, assetsPageFile, packageSpendTime, url, wxResponse, onHttpListener);
                QapLogUtils.debug(qapAppPageRecord, "加载离线包，" + " with page :" + file);
            } else {
                // A missing lifecycle onCreate.js is reported as not found without trying the base
                // package or recording a failure.
                if(!TextUtils.equals("qap/lifecycle/onCreate.js", assetsPageFile)) {
                    Long lastFailedTime = lastFailedTimes.get(qapApp.getId());
                    //如果上次加载失败了，并且是再半个小时内失败过，则尝试加载合基本包
                    if (lastFailedTime != null && SystemClock.elapsedRealtime() - lastFailedTime < 1000 * 60 * 30) {
                        File basePackageDir = QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getBasePackageMD5());
                        if (basePackageDir != null && basePackageDir.exists()&&new File(basePackageDir, assetsPageFile).exists()) {
                            loadFromPackageFile(qapAppPageRecord, basePackageDir, assetsPageFile, packageSpendTime, url, wxResponse, onHttpListener);
                            return;
                        }
                    }
                    //加载失败记录下失败时间
                    lastFailedTimes.put(qapApp.getId(), SystemClock.elapsedRealtime());
                }
                QapLogUtils.debug(qapAppPageRecord, "加载离线包失败，" + " page not exists :" + file);
                if(onHttpListener!=null) {
                    // Failure reaches the listener through errorCode and errorMsg only; statusCode
                    // is not assigned on this path.
                    wxResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    wxResponse.errorMsg = FILE_NOT_FOUND_CODE;
                    onHttpListener.onHttpFinish(wxResponse);
                }
            }
        } catch (Exception e) {
            QapLogUtils.error(qapAppPageRecord, "加载离线jsbundle失败，" + " with exception", e);
            if(onHttpListener!=null) {
                wxResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                wxResponse.errorMsg = UNKNOWN_ERROR_CODE + "|" + e.getMessage();
                onHttpListener.onHttpFinish(wxResponse);
            }
        }

    }
    /**
     * Runs the security check unless a debug session is pending, then reads the file and answers
     * with a 200 response carrying its bytes. Only IOException is caught here; other exceptions
     * propagate to the caller.
     */
    private void loadFromPackageFile(QAPAppPageRecord qapAppPageRecord, File installedPackage, String assetsPageFile, long packageSpendTime, String url, WXResponse wxResponse, OnHttpListener onHttpListener){
        try {
            boolean isInsecurity = false;

            File bundleFile = new File(installedPackage, assetsPageFile);
            // While debugging is pending the security check is skipped, so the bundle loads even
            // if the check would reject it.
            boolean isUseDebug = DebugManager.getInstance().isPending(qapAppPageRecord.getQAPApp().getSpaceId(), qapAppPageRecord.getQAPApp().getId());

            if (!isUseDebug) {
                isInsecurity = !QAPPackageManager.getInstance().checkPageIsSecurity(qapAppPageRecord.getQAPAppPage(), installedPackage, bundleFile);
            } else {
                QapLogUtils.logInfo(qapAppPageRecord, "加载离线jsbundle" + " with isUseDebug true");
            }

            if (isInsecurity) {
                QapLogUtils.debug(qapAppPageRecord, "加载离线jsbundle" + " isInsecurity true");
                if (onHttpListener != null) {
                    wxResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                    wxResponse.errorMsg = INSECURITY_ERROR_CODE;
                    onHttpListener.onHttpFinish(wxResponse);
                }
            } else {
                // A file that reads back empty is reported as FILE_NOT_FOUND_CODE, the same as a
                // missing page.
                String bundleContent = FileUtils2.readFile(bundleFile);
                QapLogUtils.warn("qap-app", "读取文件耗时: " + (System.currentTimeMillis() - packageSpendTime) + "ms, url:" + url);
                if(TextUtils.isEmpty(bundleContent)){
                    QapLogUtils.debug(qapAppPageRecord, "加载离线jsbundle失败，" + " bundleContent is empty");
                    if (onHttpListener != null) {
                        wxResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                        wxResponse.errorMsg = FILE_NOT_FOUND_CODE;
                        onHttpListener.onHttpFinish(wxResponse);
                    }
                } else {
                    if (onHttpListener != null) {
                        // Measured from the start of loadFromLocal, so it covers package lookup,
                        // the security check and the read.
                        long packageSpendTime2 = System.currentTimeMillis() - packageSpendTime;
                        wxResponse.extendParams.put("packageSpendTime", packageSpendTime2);
                        wxResponse.statusCode = String.valueOf(HttpURLConnection.HTTP_OK);
                        // getBytes() without a charset uses the platform default encoding.
                        wxResponse.originalData = bundleContent.getBytes();
                        wxResponse.extendParams.put("requestType", "qapApp");
                        wxResponse.extendParams.put("connectionType", "qapApp");
                        QapLogUtils.logInfo(qapAppPageRecord, "加载离线jsbundle成功" + " was returned");
                        onHttpListener.onHttpFinish(wxResponse);
                    }

                }
            }
        } catch (IOException e)  {
            QapLogUtils.error(qapAppPageRecord, "加载离线jsbundle失败，" + " with exception", e);
            if(onHttpListener!=null) {
                wxResponse.errorCode = WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode();
                wxResponse.errorMsg = UNKNOWN_ERROR_CODE + "|" + e.getMessage();
                onHttpListener.onHttpFinish(wxResponse);
            }
        }

    }
    /**
     * Serves a page's ".js" request from a disk copy named by the MD5 of the full URL, query
     * included, and fetches from the network only when no non-empty copy exists; a successful
     * fetch then writes the copy. No expiry is checked here, so once a copy exists it is returned
     * for each later request of the same URL.
     */
    private void loadFromServerOrCache(final QAPAppPageRecord qapAppPageRecord, WXRequest request, final OnHttpListener onHttpListener) {
        QapLogUtils.debug(qapAppPageRecord, "loadFromServerOrCache");
        final QAPApp qapApp = qapAppPageRecord.getQAPApp();
        final QAPPackageManager qapPackageManager = QAPPackageManager.getInstance();
        long packageSpendTime = System.currentTimeMillis();
        BufferedSource bufferedSource = null;
        boolean useCache = false;
        String md5StringHex = null;
        try {
            File dataDir;
            // Copies go under the app's own directory, or under a shared "BundleUrl" space when
            // the record has no app.
            if (qapApp != null) {
                dataDir = qapPackageManager.getAppDirectory(qapApp.getSpaceId(), qapApp.getId());
            } else {
                dataDir = qapPackageManager.getSpaceDirectory("BundleUrl");
            }
            if (dataDir.exists() || dataDir.exists() || dataDir.mkdirs()) {
                File targetFile = new File(dataDir, Md5Utils.getMD5String(request.url));
                if (targetFile.exists()) {
                    if (targetFile.canRead() && targetFile.length() > 0) {
                        bufferedSource = Okio.buffer(Okio.source(targetFile));
                        // The whole file is read as UTF-8, matching the UTF-8 write in the network
                        // callback; md5StringHex holds that text.
                        md5StringHex = bufferedSource.readString(Charset.forName("UTF-8"));
                    }
                }
                if (!TextUtils.isEmpty(md5StringHex)) {
                    useCache = true;
                }
            } else {
                QapLogUtils.debug(qapAppPageRecord, "下载jsbundle失败，" + "mkdir fail:" + dataDir.getAbsolutePath());
            }
        } catch(Exception e){
            QapLogUtils.error(qapAppPageRecord, "下载jsbundle失败，" + " Read cache failed ," + "js url : " + request.url, e);
        }finally{
            FileUtils3.closeQuietly(bufferedSource);
        }

        if(useCache){
            if (onHttpListener != null) {
                long packageSpendTime2 = System.currentTimeMillis() - packageSpendTime;
                WXResponse wxResponse = new WXResponse();
                if (wxResponse.extendParams == null) {
                    wxResponse.extendParams = new HashMap<String, Object>();
                }
                wxResponse.extendParams.put("packageSpendTime", packageSpendTime2);
                wxResponse.statusCode = String.valueOf(HttpURLConnection.HTTP_OK);
                // The cached text is turned back into bytes with the platform default encoding.
                wxResponse.originalData = md5StringHex.getBytes();
                wxResponse.extendParams.put("requestType", "qapApp");
                wxResponse.extendParams.put("connectionType", "qapApp");
                QapLogUtils.debug(qapAppPageRecord, "下载jsbundle成功" + " was returned");
                onHttpListener.onHttpFinish(wxResponse);
            }
        } else {
            // This call bypasses RequestListenerWrapper, so no fetch stats or alarms are sent for
            // it.
            super.sendRequest(request, new OnHttpListener() {
                @Override
                public void onHttpStart() {
                    QapLogUtils.warn(TAG, "loadFromServerOrCache onHttpStart..");
                    if (onHttpListener != null) {
                        onHttpListener.onHttpStart();
                    }
                }

                @Override
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                    QapLogUtils.warn(TAG, "loadFromServerOrCache onHeadersReceived..");
                    if (onHttpListener != null) {
                        onHttpListener.onHeadersReceived(statusCode, headers);
                    }
                }

                @Override
                public void onHttpUploadProgress(int uploadProgress) {
                    QapLogUtils.warn(TAG, "loadFromServerOrCache onHttpUploadProgress..");
                    if (onHttpListener != null) {
                        onHttpListener.onHttpUploadProgress(uploadProgress);
                    }
                }

                @Override
                public void onHttpResponseProgress(int loadedLength) {
                    QapLogUtils.warn(TAG, "loadFromServerOrCache onHttpResponseProgress..");
                    if (onHttpListener != null) {
                        onHttpListener.onHttpResponseProgress(loadedLength);
                    }
                }

                @Override
                public void onHttpFinish(WXResponse response) {
                    QapLogUtils.warn(TAG, "loadFromServerOrCache onHttpFinish..");
                    // The caller is answered before the cache write, so a slow or failed write
                    // does not delay or change the response.
                    if (onHttpListener != null) {
                        onHttpListener.onHttpFinish(response);
                    }
                    // originalData wins over data when both are set and is decoded with the
                    // platform default encoding.
                    String result = response.data;
                    if (response.originalData != null) {
                        result = new String(response.originalData);
                    }

                    // String.matches must match the whole string, so only three-digit 2xx statuses
                    // such as "200" are cached; failed or empty responses leave any existing copy
                    // in place.
                    if(!TextUtils.isEmpty(result) && response.statusCode != null && response.statusCode.matches("2\\d\\d")) {
                        BufferedSink bufferedSink = null;
                        final QAPPackageManager qapPackageManager = QAPPackageManager.getInstance();
                        try {
                            File dataDir;
                            if (qapApp != null) {
                                dataDir = qapPackageManager.getAppDirectory(qapApp.getSpaceId(), qapApp.getId());
                            } else {
                                dataDir = qapPackageManager.getSpaceDirectory("BundleUrl");
                            }
                            if (dataDir.exists() || (!dataDir.exists() && dataDir.mkdirs())) {
                                File targetFile = new File(dataDir, Md5Utils.getMD5String(request.url));
                                // Okio.sink on a File truncates it, so the new body replaces the
                                // previous copy instead of being appended to it.
                                bufferedSink = Okio.buffer(Okio.sink(targetFile));
                                bufferedSink.writeUtf8(result);
                            }

                        } catch (Exception e) {
                            QapLogUtils.error(qapAppPageRecord, "下载jsbundle失败，" + " Read cache failed ," + "js url : " + request.url);
                        } finally {
                            FileUtils3.closeQuietly(bufferedSink);
                        }
                    } else {
                        QapLogUtils.debug(qapAppPageRecord, "下载jsbundle失败，" +  " with url "+ request.url + " return empty");
                    }
                }
            });
        }
    }

    @NonNull
    public String removeQapScheme(String url) {
        String pageName;
        pageName = url.substring(6);
        return pageName;
    }

}
