/*
 * Starts the ACCS push client with hosts taken from the app's ACCS config, binds the app using a
 * shared receiver, and binds or unbinds the current user. The static accsClient is set only at the
 * end of a successful initAccs, so bindUser and unbindUser silently do nothing before that. When
 * the app bind reports code 200, the receiver binds the user id already stored in
 * AgooHelper.bindUserId, which covers a user id that was set before the app bind finished. Bind
 * and unbind results for users go to AccsMonitorUtil as success or failure.
 */
package com.sc.lazada.agoo;

import android.app.Application;
import android.text.TextUtils;

import com.sc.lazada.agoo.monitor.AccsMonitorUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.k;

import java.util.Map;

public class AccsLazadaHelper {
    private static final String TAG = "AccsLazadaHelper_";
    private static final String ACCS_TAG = "lazada";
    private static final LogCategory logModule = LogCategory.AGOO;

    /**
     * Null until the first successful initAccs; a non-null value during a later initAccs call
     * marks that call as a re-init.
     */
    private static ACCSClient accsClient;

    private static String resolveInAppHost(int env, String country) {
        // The built-in fallback applies only when env is 0 and the configured host is empty; for
        // other envs an empty configured host is passed on unchanged.
        String inappHost = ConfigManager2.getInstance().getAccsConfig().getLazadaInAppHost(env, country);
        return (env == 0 && StringUtils2.isEmpty(inappHost)) ? "msgacs-m.lazada.sg" : inappHost;
    }

    private static String resolveChannelHost(int env, String country) {
        String channelHost = ConfigManager2.getInstance().getAccsConfig().getLazadaChannelHost(env, country);
        return (env == 0 && StringUtils2.isEmpty(channelHost)) ? "jmacs-m.lazada.sg" : channelHost;
    }

    public static void initAccs(int env, String appkey, String appSecret) {
        // An AccsException anywhere in this block is logged and swallowed, leaving accsClient at
        // its previous value.
        try {
            // The country code is read once so both resolvers use the same value.
            String oldCountryCode = CountryConfig.getCountryCode();
            LazadaLog.infoTagged(logModule, TAG, "init start" + "countryCode:" + oldCountryCode);
            String inappHost = resolveInAppHost(env, oldCountryCode);
            String channelHost = resolveChannelHost(env, oldCountryCode);
            LazadaLog.errorTagged(logModule, TAG, "inAppHost = " + inappHost + "; channelHost = " + channelHost);
            Application app = AppContext.getApplication();
            ACCSClient.init(app, new AccsClientConfig.Builder()
                    .setTag(ACCS_TAG)
                    .setAppKey(appkey)
                    .setConfigEnv(env)
                    .setInappHost(inappHost)
                    .setChannelHost(channelHost)
                    .build());

            // Runs only on a repeat call in env 0, because accsClient is still null on the first
            // call; the first initialisation skips these three calls.
            if (env == 0 && accsClient != null) {
                LazadaLog.error(logModule, TAG, "init restart" + "countryCode" + oldCountryCode);
                k.bH(app);
                k.bI(app);
                k.bx(app);
            }
            // Fetched after ACCSClient.init so the client reflects the configuration just built,
            // then bound with the shared receiver.
            accsClient = ACCSClient.getAccsClient(ACCS_TAG);
            accsClient.bindApp(appSecret, appReceiver);

        } catch (AccsException e) {
            LazadaLog.errorTagged(logModule, TAG, "init" + e.getMessage());
        }
    }

    /**
     * onData and onSendData are empty, so data and send results reaching this receiver are
     * dropped.
     */
    private static IAppReceiver appReceiver = new IAppReceiver() {
        @Override
        public void onData(String serviceID, String dataId, byte[] data) {
        }

        @Override
        public void onSendData(String dataId, int code) {
        }

        @Override
        public void onUnbindUser(int code) {
            LazadaLog.logTagged(logModule, TAG + "onUnbindUser", "errorCode:" + code);
            // 200 is the only success code; any other code is reported as a failure with the code
            // as text and an empty second argument.
            if (code == 200) {
                AccsMonitorUtil.commitUnbindSuccess();
            } else {
                AccsMonitorUtil.commitUnbindFail("" + code, "");
            }
        }

        /**
         * 解除与App绑定的回调
         */
        @Override
        public void onUnbindApp(int code) {
            LazadaLog.logTagged(logModule, TAG + "onUnbindApp", "errorCode:" + code);
        }

        @Override
        public void onBindUser(String userId, int code) {
            LazadaLog.logTagged(logModule, TAG + "onBindUser", "errorCode:" + code);
            if (code == 200) {
                AccsMonitorUtil.commitBindSuccess();
            } else {
                AccsMonitorUtil.commitBindFail("" + code, "");
            }

        }

        /**
         * 与accs绑定的回调
         */
        @Override
        public void onBindApp(int code) {
            LazadaLog.logTagged(logModule, TAG + "onBindApp", "errorCode:" + code);
            // A failed app bind, or no stored user id, leaves the user unbound until bindUser is
            // called again.
            if (code == 200 && !TextUtils.isEmpty(AgooHelper.bindUserId)) {
                bindUser(AgooHelper.bindUserId);
            }
        }

        /**
         * 用户自己设置的Service
         */
        @Override
        public String getService(String appName) {
            // Looks up the app name in the configured service map; a name with no entry gives
            // null.
            return ConfigManager2.getInstance().getAccsConfig().getAccsServiceConfig().get(appName);
        }

        /**
         * 用户自己设置的所有Service
         */
        @Override
        public Map<String, String> getAllServices() {
            return ConfigManager2.getInstance().getAccsConfig().getAccsServiceConfig();
        }
    };

    public static void bindUser(String userId) {
        // Calls made before initAccs succeeds, or with a null or empty id, are dropped without any
        // log.
        if (accsClient != null && !TextUtils.isEmpty(userId)) {
            accsClient.bindUser(userId);
        }
    }

    public static void unbindUser() {
        if (accsClient != null) {
            accsClient.unbindUser();
        }
    }
}
