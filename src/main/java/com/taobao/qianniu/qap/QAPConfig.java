/*
 * Bundles the host app's settings for the QAP SDK: which activity and fragment classes to use, an
 * AppConfig of environment and identity strings, a key array, and a set of adapter
 * implementations. Values are gathered on a mutable Builder and copied reference by reference into
 * a QAPConfig by build(). build() checks nothing, so any value never set stays null and each
 * getter can return null. The enum maps the SDK's three environments to the imported EnvEnum.
 * AppConfig is a plain mutable holder that is filled separately and passed in whole.
 */
package com.taobao.qianniu.qap;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.taobao.windvane.config.EnvEnum;

import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLoginInfoAdapter;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;

public class QAPConfig {
    private Class<? extends Activity> activityClass;
    private AppConfig appConfig;
    private Class<? extends Fragment> fragmentClass;

    private String[] appKeySecrets;
    private IQAPSecurityGuardAdapter securityGuardAdapter;
    private IQAPAppPushAdapter appPushAdapter;
    private IQAPLogAdapter logAdapter;
    private IQAPAppUpdateAdapter appUpdateAdapter;
    private WebviewAdapter webviewAdapter;
    private IQAPLoginInfoAdapter loginInfoAdapter;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Copies the builder's references, not their contents. The key array and AppConfig are shared
     * with the caller, so later changes to them show through this config.
     */
    private QAPConfig(Builder builder) {
        activityClass = builder.activityClass;
        fragmentClass = builder.fragmentClass;
        appConfig = builder.appConfig;
        appKeySecrets = builder.ucsdkappkeySec;
        securityGuardAdapter = builder.securityGuardAdapter;
        appPushAdapter = builder.appPushAdapter;
        logAdapter = builder.logAdapter;
        appUpdateAdapter = builder.appUpdateAdapter;
        webviewAdapter = builder.webviewAdapter;
        loginInfoAdapter = builder.loginInfoAdapter;
    }

    @Nullable
    public Class getActivityClass() {
        return activityClass;
    }

    @Nullable
    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Returns the same array that was given to setAppKeySecrets, not a copy.
     */
    public String[] getUcsdkappkeySec() {
        return appKeySecrets;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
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

    public WebviewAdapter getWebviewAdapter() {
        return webviewAdapter;
    }

    public IQAPLoginInfoAdapter getLoginInfoAdapter() {
        return loginInfoAdapter;
    }

    public static class Builder {
        private Class<? extends Activity> activityClass;
        private Class<? extends Fragment> fragmentClass;
        private AppConfig appConfig;
        private String[] ucsdkappkeySec;
        private IQAPSecurityGuardAdapter securityGuardAdapter;
        private IQAPAppPushAdapter appPushAdapter;
        private IQAPLogAdapter logAdapter;
        private IQAPAppUpdateAdapter appUpdateAdapter;
        private WebviewAdapter webviewAdapter;
        private IQAPLoginInfoAdapter loginInfoAdapter;

        private Builder(Context context) {
        }

        /**
         * Takes a raw Class and assigns it to a Class<? extends Activity> field unchecked, so the
         * compiler does not verify that it is an Activity subclass.
         */
        public Builder setActivityClass(Class activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public Builder setAppConfig(AppConfig appConfig) {
            this.appConfig = appConfig;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new QAPConfig from the builder's current
         * values, and later setter calls do not change configs already built.
         */
        public QAPConfig build() {
            return new QAPConfig(this);
        }

        public Builder setAppKeySecrets(String[] appKeySecrets) {
            this.ucsdkappkeySec = appKeySecrets;
            return this;
        }

        public Builder setFragmentClass(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder setLoginInfoAdapter(IQAPLoginInfoAdapter adapter) {
            this.loginInfoAdapter = adapter;
            return this;
        }

        public Builder setSecurityGuardAdapter(IQAPSecurityGuardAdapter adapter) {
            this.securityGuardAdapter = adapter;
            return this;
        }

        public Builder setAppPushAdapter(IQAPAppPushAdapter adapter) {
            this.appPushAdapter = adapter;
            return this;
        }

        public Builder setLogAdapter(IQAPLogAdapter adapter) {
            this.logAdapter = adapter;
            return this;
        }

        public Builder setAppUpdateAdapter(IQAPAppUpdateAdapter adapter) {
            this.appUpdateAdapter = adapter;
            return this;
        }

        /**
         * 设置webview适配器
         */
        public Builder setWebviewAdapter(WebviewAdapter webViewAdapter) {
            // One object supplies both the web view adapter and the web resource adapter; see
            // WebviewAdapter.
            this.webviewAdapter = webViewAdapter;
            return this;
        }
    }

    /**
     * Supplies the two web adapters as a pair. The host sets one object, and callers read each
     * adapter from it.
     */
    public interface WebviewAdapter {
        IQAPWebViewAdapter getWebviewAdapater();
        IQAPWebResourceAdapter getWebResourceAdapter();
    }


    public enum Environment2 {
        /**
         * Each constant wraps one EnvEnum value, but the names differ (PREPUB maps to PRE, PRODUCT
         * to ONLINE). Convert through getEnvEnum rather than by name.
         */
        DAILY(EnvEnum.DAILY), PREPUB(EnvEnum.PRE), PRODUCT(EnvEnum.ONLINE);

        private EnvEnum mEnvEnum;

        private Environment2(EnvEnum envEnum) {
            mEnvEnum = envEnum;
        }

        public EnvEnum getEnvEnum() {
            return mEnvEnum;
        }
    }

    /**
     * Has no defaults: the strings and env start null, and debug starts false until set.
     */
    public static class AppConfig {
        private Environment2 env;
        private String imei;
        private String imsi;
        private String appKey;
        private String ttid;
        private String sdkExtra;
        private String appName;
        private String appVersion;
        private String appGroup;
        private boolean debug;

        public Environment2 getEnv() {
            return env;
        }

        public void setEnv(Environment2 env) {
            this.env = env;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public String getSdkExtra() {
            return sdkExtra;
        }

        public void setSdkExtra(String sdkExtra) {
            this.sdkExtra = sdkExtra;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppGroup() {
            return appGroup;
        }

        /** The client name the debug server is told ("from"): the app name. */
        public String getFrom() {
            return appName;
        }

        public void setAppGroup(String appGroup) {
            this.appGroup = appGroup;
        }

        public void setDebug(boolean debuggable) {
            this.debug = debuggable;
        }

        public boolean isDebug() {
            return debug;
        }
    }
}
