/*
 * Sets up one ACCS client under the tag "default" for the Taobao hosts, binds the app to it, and
 * then binds or unbinds a user id on that client. init must run first, because it stores the
 * client in a static field and bindUser and unbindUser do nothing while that field is null. The
 * shared receiver resolves data ids to service class names through the configured ACCS service
 * map. Once the app bind reports 200, the receiver binds the user id that AgooHelper last stored.
 */
package com.sc.lazada.agoo;

import android.text.TextUtils;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConfig.LogCategory;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;

import java.util.Map;

public class AccsTaobaoHelper {
    private static final String TAG = "AccsTaobaoHelper";
    private static final LogCategory logModule = LogCategory.AGOO;

    /**
     * Set only by init, and stays null if ACCSClient.init throws before the assignment.
     */
    private static ACCSClient accsClient;
    /**
     * Shared with AgooHelper.initAgoo, so both pass the same tag.
     */
    public static final String defaultTag = "default";

    /**
     * onData and onSendData are empty, so this receiver itself does nothing with payloads or send
     * results.
     */
    private static IAppReceiver appReceiver = new IAppReceiver() {
        @Override
        public void onData(String dataId, String s1, byte[] bytes) {

        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            LazadaLog.logTagged(logModule, TAG,
                    "onBindUser" + "errorCode" + errorCode);
        }

        @Override
        public void onBindApp(int errorCode) {
            LazadaLog.logTagged(logModule, TAG, "onBindApp" + "errorCode" + errorCode);
            // The id stored at login is bound again once the app bind succeeds, so a login that
            // came before this callback still ends with the user bound. Any other code binds
            // nothing.
            if (errorCode == 200 && !TextUtils.isEmpty(AgooHelper.bindUserId)) {
                AccsTaobaoHelper.bindUser(AgooHelper.bindUserId);
            }
        }

        @Override
        public void onUnbindUser(int errorCode) {
            LazadaLog.logTagged(logModule, TAG,
                    "onUnbindUser" + "errorCode" + errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            LazadaLog.logTagged(logModule, TAG, "onUnbindApp" + "errorCode" + errorCode);
        }

        @Override
        public String getService(String dataId) {
            // Returns null for a data id that has no key in the configured map.
            return ConfigManager2.getInstance().getAccsConfig().getAccsServiceConfig().get(dataId);
        }

        @Override
        public Map<String, String> getAllServices() {
            return ConfigManager2.getInstance().getAccsConfig().getAccsServiceConfig();
        }

        @Override
        public void onSendData(String service, int reason) {

        }
    };

    public static void init(int env, String appkey, String ttid) {
        try {
            LazadaLog.logTagged(logModule, TAG, "init start");
            // Both hosts may be null for environments without a Taobao host, and they go to the
            // builder as they are.
            String taobaoInHost = ConfigManager2.getInstance().getAccsConfig().getTaobaoInAppHost(env);
            String taobaoChannelHost = ConfigManager2.getInstance().getAccsConfig().getTaobaoChannelHost(env);
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder()
                    .setTag(defaultTag).setAppKey(appkey);
            builder.setConfigEnv(env);
            builder.setInappHost(taobaoInHost);
            builder.setChannelHost(taobaoChannelHost);
            AccsClientConfig config = builder.build();
            ACCSClient.init(AppContext.getApplication(), config);
            // The client is fetched by the same tag after ACCSClient.init. bindApp comes last so
            // that appReceiver can react to the bind result.
            accsClient = ACCSClient.getAccsClient(defaultTag);
            accsClient.bindApp(ttid, appReceiver);
        } catch (AccsException e) {
            LazadaLog.errorTagged(logModule, TAG, "init"
                    + e.getMessage());
        }
    }

    public static void bindUser(String userId) {
        // Skipped silently when init has stored no client or the id is null or empty. AgooHelper
        // calls this on login, and the receiver calls it after the app bind.
        if (accsClient != null && !TextUtils.isEmpty(userId)) {
            accsClient.bindUser(userId);
        }
    }

    public static void unbindUser() {
        // A no-op before init.
        if (accsClient != null) {
            accsClient.unbindUser();
        }
    }
}
