/*
 * Holds process-wide SDK state in one lazily created singleton. `init` copies the host's
 * `QAPConfig` into fields, and later callers read them through getters. Image-loader and
 * user-track adapters are not stored here; they are fetched from the Weex SDK manager and cast to
 * the QAP interfaces. The instance also keeps mutable runtime state: custom string options, a user
 * agent, a crash-report flag and a bounded cache of page records keyed by id. `updateCrashInfo`
 * reads a page record and pushes its app and URL details to the Weex crash URL and to the
 * user-track adapter.
 */
package com.taobao.qianniu.qap;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLoginInfoAdapter;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.container.h5.H5ResourceAdapter;
import com.taobao.qianniu.qap.container.h5.H5WebViewAdapter;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.weex.WXSDKManager;

import java.util.HashMap;
import java.util.Map;

public class QAPContext {
    /**
     * `volatile` is needed by the double-checked locking in `getInstance`, so that a thread which
     * sees a non-null reference also sees a fully constructed object.
     */
    private static volatile QAPContext instance;

    private String[] appKeySecrets;
    private QAPConfig.AppConfig pageConfig;
    private Class<? extends Activity> activityClass;
    private Class<? extends Fragment> fragmentClass;

    private IQAPAppPushAdapter appPushAdapter;
    private IQAPSecurityGuardAdapter securityGuardAdapter;
    private IQAPLogAdapter logAdapter;
    private IQAPAppUpdateAdapter appUpdateAdapter;
    private QAPConfig.WebviewAdapter webViewAdapter;
    private IQAPLoginInfoAdapter loginInfoAdapter;

    private String userAgent;
    private boolean crashReportEnabled;

    private QAPConfig qapConfig;

    /**
     * A plain `HashMap` with no synchronization; `getCustomOptions` hands out this live map, so
     * changes made by callers show up here.
     */
    private Map<String, String> customOptions = new HashMap<>();
    /**
     * Holds at most 100 records; putting a 101st id evicts the least recently used entry.
     */
    private LruCache<String, QAPAppPageRecord> pageRecordCache = new LruCache<>(100);

    /**
     * Only the first null check runs without the lock; the second check inside the lock stops two
     * racing threads from each creating an instance.
     */
    public static QAPContext getInstance() {
        if (instance == null) {
            synchronized (QAPContext.class) {
                if (instance == null) {
                    instance = new QAPContext();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private and unsynchronized. Every value is copied as given, except a null web view
     * adapter, which is replaced by a default. `getWebViewAdapter` and `getWebResourceAdapter`
     * dereference that adapter, so `init` must run before either is called.
     */
    void init(QAPConfig qapConfig) {
        this.activityClass = qapConfig.getActivityClass();
        this.fragmentClass = qapConfig.getFragmentClass();
        this.pageConfig = qapConfig.getAppConfig();
        this.appKeySecrets = qapConfig.getUcsdkappkeySec();
        this.securityGuardAdapter = qapConfig.getSecurityGuardAdapter();
        this.appPushAdapter = qapConfig.getAppPushAdapter();
        this.logAdapter = qapConfig.getLogAdapter();
        this.appUpdateAdapter = qapConfig.getAppUpdateAdapter();
        // The default factory builds a new H5 adapter on each call rather than sharing one
        // instance.
        this.webViewAdapter = qapConfig.getWebviewAdapter() == null ? new QAPConfig.WebviewAdapter() {
            @Override
            public IQAPWebViewAdapter getWebviewAdapater() {
                return new H5WebViewAdapter();
            }

            @Override
            public IQAPWebResourceAdapter getWebResourceAdapter() {
                return new H5ResourceAdapter();
            }
        } : qapConfig.getWebviewAdapter();

        this.loginInfoAdapter = qapConfig.getLoginInfoAdapter();
        this.qapConfig = qapConfig;
    }

    public QAPConfig getQAPConfig() {
        return qapConfig;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public QAPConfig.AppConfig getPageConfig() {
        return pageConfig;
    }

    public String[] getUcsdkappkeySec() {
        return appKeySecrets;
    }

    /**
     * The cast throws `ClassCastException` if the adapter registered with Weex does not implement
     * the QAP interface; the same holds for the user-track getter.
     */
    public IQAPImgLoaderAdapter getImgLoaderAdapter() {
        return (IQAPImgLoaderAdapter) WXSDKManager.getInstance().getIWXImgLoaderAdapter();
    }

    public IQAPUserTrackAdapter getUserTrackAdapter() {
        return (IQAPUserTrackAdapter) WXSDKManager.getInstance().getIWXUserTrackAdapter();
    }

    public IQAPSecurityGuardAdapter getSecurityGuardAdapter() {
        return securityGuardAdapter;
    }

    public IQAPAppPushAdapter getAppPushAdapter() {
        return appPushAdapter;
    }

    public IQAPLogAdapter getLogAdapter() {
        return logAdapter;
    }

    public IQAPAppUpdateAdapter getAppUpdateAdapter() {
        return appUpdateAdapter;
    }

    /**
     * Delegates to the factory on every call; with the default factory each call returns a fresh
     * `H5WebViewAdapter`.
     */
    public IQAPWebViewAdapter getWebViewAdapter() {
        return webViewAdapter.getWebviewAdapater();
    }

    public IQAPWebResourceAdapter getWebResourceAdapter() {
        return webViewAdapter.getWebResourceAdapter();
    }

    public void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public Map<String, String> getCustomOptions() {
        return customOptions;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void updateCrashInfo(QAPAppPageRecord qapAppPageRecord) {
        if (!this.crashReportEnabled) {
            return;
        }
        if (qapAppPageRecord == null) {
            AliWXSDKEngine.setCurCrashUrl("");
            getUserTrackAdapter().registerCrashInfo(null);
        } else {
            String url = qapAppPageRecord.getQAPAppPage().getNakedValue();
            // If anything in the rewrite throws, the exception is only printed and the URL is
            // reported as it was read.
            try {
                if (qapAppPageRecord.getQAPApp() != null && !TextUtils.isEmpty(url)) {
                    if (url.startsWith("qap:///")) {
                        url = url.replaceFirst("qap:///", "qap://" + qapAppPageRecord.getQAPApp().getAppKey() + "/");
                    } else if (url.startsWith("qap://")) {
                        url = url.replaceFirst("qap://", "qap://" + qapAppPageRecord.getQAPApp().getAppKey() + "/");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AliWXSDKEngine.setCurCrashUrl(url);
            JSONObject crashInfo = new JSONObject();
            if (qapAppPageRecord.getQAPApp() != null) {
                crashInfo.put("qapAppKey", qapAppPageRecord.getQAPApp().getAppKey());
                crashInfo.put("appKey", qapAppPageRecord.getQAPApp().getAppKey());
                crashInfo.put("qapAppVersion", qapAppPageRecord.getQAPApp().getVersionName());
            } else {
                // Without an app, the intent's page value is reported as the app key, and no
                // version is sent.
                crashInfo.put("appKey", qapAppPageRecord.getQAPAppPageIntent().getPageValue());
            }
            crashInfo.put("wx_currentUrl", url);
            getUserTrackAdapter().registerCrashInfo(crashInfo);
        }
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public void setCrashReportEnabled(boolean crashReportEnabled) {
        this.crashReportEnabled = crashReportEnabled;
    }


    /**
     * Putting an id that already exists replaces the earlier record and marks it as most recently
     * used.
     */
    public void putPageRecord(String id, QAPAppPageRecord pageRecord) {
        pageRecordCache.put(id, pageRecord);
    }

    /**
     * A null or empty id returns null before the cache is touched; `LruCache.get` throws on a null
     * key. A hit also refreshes the entry's recency.
     */
    public QAPAppPageRecord getPageRecord(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return pageRecordCache.get(id);
    }

    public IQAPLoginInfoAdapter getLoginInfoAdapter() {
        return this.loginInfoAdapter;
    }
}
