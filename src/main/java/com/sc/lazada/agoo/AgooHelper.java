/*
 * Starts push and long-connection messaging at app start and keeps the bound user in step with
 * login and logout. initSDK picks an environment from EnvConfig, initialises the Taobao ACCS
 * client, runs initAgoo, sets the AMDC domains and, except in env 2, starts the Lazada ACCS
 * client, then registers a login callback. The static bindUserId is the state these steps share:
 * login sets it to the country-prefixed id, logout clears it, and the initAgoo success callback
 * and AccsTaobaoHelper's app-bind callback read it to bind late. Two dispatchers are created once
 * and handed out through getters.
 */
package com.sc.lazada.agoo;

import android.text.TextUtils;
import android.util.Log;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.strategy.dispatch.DispatchConstants;
import anet.channel.util.ALog;

import com.sc.lazada.agoo.dispatcher.AccsDataDispatcher;
import com.sc.lazada.agoo.dispatcher.IntentServiceDataDispatcher;
import com.sc.lazada.agoo.login.LoginCallback;
import com.sc.lazada.agoo.login.LoginCallbackExecutor;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConfig.LogCategory;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.accs.utl.k;
import com.taobao.agoo.f;
import com.taobao.agoo.g;
import com.taobao.agoo.h;

import org.android.agoo.common.RomUtil;
import org.android.agoo.gcm.GcmRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AgooHelper {
    private static final String TAG = "AgooHelper";
    private static final LogCategory logModule = LogCategory.AGOO;
    /**
     * Ids and keys passed to the GCM and MiPush registrars in initAgoo.
     */
    private static final String gcmAppId = "YOUR_GCM_APP_ID";
    private static final String gcmSenderId = "YOUR_GCM_SENDER_ID";
    private static final String miPushAppId = "YOUR_MIPUSH_APP_ID";
    private static final String miPushAppKey = "YOUR_MIPUSH_APP_KEY";

    /**
     * Written by the login callbacks and read in SDK callbacks, so it is volatile to make each
     * write visible to them. It is null after logout, and can be empty if getBindUserId found no
     * country code.
     */
    public static volatile String bindUserId;

    /**
     * Created once when the class loads and returned by the getters below; this class uses neither
     * dispatcher itself.
     */
    private static AccsDataDispatcher messageDispatcher = new AccsDataDispatcher();

    private static IntentServiceDataDispatcher commandDispatcher = new IntentServiceDataDispatcher();

    public static AccsDataDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public static IntentServiceDataDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    /**
     * Passed to each h.a call that takes it; success and failure are only logged, and nothing is
     * retried.
     */
    private static f aliasCallback = new f() {
        @Override
        public void onSuccess() {
            LazadaLog.logTagged(logModule, TAG, "notify- aliasCallback success!");
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            LazadaLog.errorTagged(logModule, TAG, "notify- aliasCallback failed!");
        }
    };

    public static void initSDK() {
        boolean isDebug = AppContext.isDebug();
        // In debug builds both ALog classes stop using tlog; the accs ALog is switched through its
        // setter and also through its field.
        if (isDebug) {
            ALog.setUseTlog(false);
            com.taobao.accs.utl.ALog.setUseTlog(false);
            com.taobao.accs.utl.ALog.isUseTlog = false;
        }
        boolean isLogin = AppContext.getLoginInterface().isLogin();
        boolean isMainProcess = k.isMainProcess(AppContext.getApplication());
        LazadaLog.logTagged(logModule, TAG, "notify- initSDK start" + "isLogin:" + isLogin + " isMainProcess:" + isMainProcess);
        AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
        String ttid = EnvConfig.getEnvProperties().getTtid();
        // An empty ttid is not set globally, but it is still passed unchanged to both inits below.
        if (!TextUtils.isEmpty(ttid)) {
            GlobalAppRuntimeInfo.setTtid(ttid);
        }

        String appkey = EnvConfig.getEnvProperties().getAppKey();
        // 0: online, 2: daily, 1: otherwise
        int env = EnvConfig.isOnlineEnv() ? 0 : (EnvConfig.isDailyEnv() ? 2 : 1);
        // Set before AccsTaobaoHelper.init creates its client. Example: for a daily build
        // isOnlineEnv is false and isDailyEnv is true, so env is 2 and the Lazada ACCS init below
        // is skipped.
        ACCSClient.setEnvironment(AppContext.getApplication(), env);

        AccsTaobaoHelper.init(env, appkey, ttid);
        initAgoo(appkey, ttid);

        DispatchConstants.setAmdcServerDomain(ConfigManager2.getInstance().getAccsConfig().getAmdcServerDomain());
        // Only env 2 skips the Lazada ACCS client here. The login callback below still calls
        // initAccs with the same env and without this check.
        if (env != 2) {
            AccsLazadaHelper.initAccs(env, appkey, ttid);
        }
        final int configEnv = env;
        LoginCallbackExecutor.getInstance().addCallback(new LoginCallback() {
            @Override
            public void onPostLogin(String userId) {
                // Example: country "my" and user "42" store "my_42". An empty result leaves the
                // user unbound, and initAccs is not called.
                bindUserId = ConfigManager2.getInstance().getAccsConfig().getBindUserId(String.valueOf(userId));
                if (!TextUtils.isEmpty(bindUserId)) {
                    AccsTaobaoHelper.bindUser(bindUserId);
                    LazadaLog.logTagged(logModule, TAG, "notify- agoo setAlias... " + bindUserId);
                    h.a(AppContext.getApplication(), bindUserId, aliasCallback);
                    // Runs on every login, not only the first.
                    AccsLazadaHelper.initAccs(configEnv, appkey, ttid);
                }
            }

            @Override
            public void onPreLogout(String userId) {
                // Cleared first so that a late initAgoo or app-bind callback finds no id and does
                // not bind the departing user again.
                bindUserId = null;
                AccsTaobaoHelper.unbindUser();
                LazadaLog.logTagged(logModule, TAG, "notify- agoo removeAlias... ");
                h.a(AppContext.getApplication(), aliasCallback);
                AccsLazadaHelper.unbindUser();
            }
        });

    }

    /**
     * The first h.a call takes a g callback whose success is logged as device registration, and on
     * success it passes any stored user id to h.a with aliasCallback. After that the method hands
     * LazadaAgooService to h.kv and runs the GCM and MiPush registrars under their own process
     * checks.
     */
    private static void initAgoo(String appkey, String ttid) {
        try {
            LazadaLog.logTagged(logModule, TAG, "notify- initAgoo start, register device..., appkey: " + appkey + ", ttid: " + ttid);

            h.a(AppContext.getApplication(), AccsTaobaoHelper.defaultTag, appkey, null, ttid, new g() {
                @Override
                public void onSuccess(String deviceId) {
                    LazadaLog.logTagged(logModule, TAG, "notify- register device success!");
                    // Covers a login that finished before this success arrived: the id stored at
                    // that time is used here.
                    if (!TextUtils.isEmpty(bindUserId)) {
                        h.a(AppContext.getApplication(), bindUserId, aliasCallback);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    LazadaLog.errorTagged(logModule, TAG, "notify- register device failed!" + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                }
            });

            h.kv(LazadaAgooService.class.getName());

            // GCM registration runs only in the process whose name equals the package name.
            if (AppContext.getApplication().getPackageName().equals(EnvConfig.getEnvProperties().getProcessName(AppContext.getApplication()))) {
                GcmRegister.register(AppContext.getApplication(), gcmSenderId, gcmAppId);
            }

            // MiPush is tried only in the main process, and only when the first ROM info entry is
            // MIUI in any letter case, so "miui" also matches.
            if (k.isMainProcess(AppContext.getApplication())) {
                String[] romInfo = RomUtil.getRomInfo();
                if (romInfo != null && romInfo.length > 0) {
                    String romName = romInfo[0];
                    Log.e(TAG, "Rome info name:" + romName);
                    if (!TextUtils.isEmpty(romName) && "MIUI".equalsIgnoreCase(romName)) {
                        MiPushRegistar.register(AppContext.getApplication(), miPushAppId, miPushAppKey);
                    }
                }
            }

        } catch (AccsException e) {
            LazadaLog.errorTagged(logModule, TAG, "notify- initAgoo error: " + e.getMessage());
        }
    }
}
