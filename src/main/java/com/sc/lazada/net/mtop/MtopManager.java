/*
 * Sets up and uses the Mtop instance looked up by the "INNER" id and the ttid from EnvConfig, in
 * each method that touches the SDK. init sets SDK logging, passes the three environment domains,
 * picks the environment mode, hands the instance and login wrapper on, and applies the project
 * headers. registerSession then supplies the auth token. The three create methods build requests
 * on that instance and let an optional MtopBuilderIntercept adjust each builder. setI18nHeaders is
 * not called by init and must be called separately.
 */
package com.sc.lazada.net.mtop;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.util.HttpSslUtil;

import anetwork.channel.config.NetworkConfigCenter;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.net.R;
import com.sc.lazada.log.LazadaLog;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.e;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.b_2;

public class MtopManager {
    /**
     * Header names that setI18nHeaders uses for the country code and the language value.
     */
    public static final String HEADER_REGION_ID = "x-i18n-regionID";
    public static final String HEADER_LANGUAGE = "x-i18n-language";
    /**
     * Static and unsynchronized; each create method reads it once into a local, so the null check
     * and the call use the same object.
     */
    private static MtopBuilderIntercept builderIntercept;


    public static Mtop getMtop() {
        // Called by every create method, so builders use the instance for the current ttid.
        return Mtop.a("INNER", AppContext.getContext(), EnvConfig.getEnvProperties().getTtid());
    }

    public static void setBuilderIntercept(MtopBuilderIntercept builderIntercept) {
        MtopManager.builderIntercept = builderIntercept;
    }

    public static mtopsdk.mtop.intf.a_2 createBuilder(MtopRequest request) {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        // createBuilder and createRemoteBuilder build the same object and differ only in their
        // declared return type.
        com.taobao.tao.remotebusiness.a_2 builder = com.taobao.tao.remotebusiness.a_2.a(getMtop(), request, ttid);
        MtopBuilderIntercept intercept = builderIntercept;
        if (intercept != null) {
            intercept.intercept(builder);
        }
        return builder;
    }

    public static com.taobao.tao.remotebusiness.a_2 createRemoteBuilder(MtopRequest request) {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        com.taobao.tao.remotebusiness.a_2 builder = com.taobao.tao.remotebusiness.a_2.a(getMtop(), request, ttid);
        MtopBuilderIntercept intercept = builderIntercept;
        if (intercept != null) {
            intercept.intercept(builder);
        }
        return builder;
    }


    public static mtopsdk.mtop.intf.a_2 createMtopBuilder(MtopRequest request) {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        // Here the builder comes from the Mtop instance itself, and it goes through the same
        // interceptor step.
        mtopsdk.mtop.intf.a_2 builder = getMtop().c(request, ttid);
        MtopBuilderIntercept intercept = builderIntercept;
        if (intercept != null) {
            intercept.intercept(builder);
        }
        return builder;
    }

    public static void init(IRemoteLogin loginWrapper) {
        Application application = AppContext.getApplication();
        // Test environments get the same treatment as debug builds: verbose SDK logging and the
        // flag passed to the instance below.
        boolean isDebug = AppContext.isDebug() || AppContext.isTestEnv();
        String ttid = EnvConfig.getEnvProperties().getTtid();
        LazadaLog.error("mtop", "ttid=" + ttid + "  isDebug=" + isDebug + "  ");

        b_2.m("INNER", 0, 2);
        b_2.em("INNER", EnvConfig.getEnvProperties().getVersionName());

        b_2.y("INNER", "ENABLE_NEW_DEVICE_ID", false);

        TBSdkLog.LogEnable logEnable = isDebug ? TBSdkLog.LogEnable.VerboseEnable
                : TBSdkLog.LogEnable.NoneEnable;
        TBSdkLog.setLogEnable(logEnable);
        // Debug builds against a plain-http config talk to test servers without TLS checks
        if (isDebug && !ConfigManager2.getInstance().getAppConfig().isHttps()) {
            TBSdkLog.setTLogEnabled(false);
            e.azZ().eG(false).eF(false);
            NetworkConfigCenter.setSSLEnabled(false);
            HttpSslUtil.setHostnameVerifier(HttpSslUtil.ALLOW_ALL_HOSTNAME_VERIFIER);
            HttpSslUtil.setSslSocketFactory(HttpSslUtil.TRUST_ALL_SSL_SOCKET_FACTORY);
        }

        b_2.o("INNER", EnvConfig.getEnvProperties().getOnlineDomain(), EnvConfig.getEnvProperties().getPreDomain(), EnvConfig.getEnvProperties().getDailyDomain());
        // Pre wins over daily: when isPreEnv is true the mode is PREPARE whatever isDailyEnv says,
        // daily alone gives TEST, and neither gives ONLINE.
        EnvModeEnum envMode = EnvModeEnum.ONLINE;
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            envMode = EnvModeEnum.PREPARE;
        } else if (EnvConfig.getEnvProperties().isDailyEnv()) {
            envMode = EnvModeEnum.TEST;
        }
        Log.e("mtop- ", "initMtop: " + envMode);
        Mtop instance = Mtop.a("INNER", application, ttid)
                .eJ(isDebug)
                .b(envMode);
        instance.ux(ttid);
        LazadaLog.error("mtop", "mtop" + instance + "  " + instance.isInited());

        com.taobao.tao.remotebusiness.login.e.a(instance, loginWrapper);
        // Runs at the end of every init, so each init reapplies these headers.
        setEagleEyeHeaders();
    }

    public static void registerSession(String language, String authToken) {
        // A null or empty token returns without touching the SDK.
        if(TextUtils.isEmpty(authToken)){
            return ;
        }
        Application application = AppContext.getApplication();
        String ttid = EnvConfig.getEnvProperties().getTtid();
        Log.d("mtop- ", "register session");
        // For the "taiwan" project the language is passed as null; every other project passes the
        // given language.
        if("taiwan".equals(ConfigManager2.getInstance().getAppConfig().getProjectName())) {
            Mtop.a("INNER", application, ttid).ei(authToken, null);
        }else{
            Mtop.a("INNER", application, ttid).ei(authToken, language);
        }
    }

    public static void setEagleEyeHeaders() {
        b_2.p("INNER", "HEADER", "EagleEye-UserData", "scm_project=20190723-aone2-join-9364780");
        b_2.p("INNER", "HEADER", "tb_eagleeyex_scm_project", "20190723-aone2-join-9364780");
    }

    public static void setI18nHeaders() {
        b_2.p("INNER", "HEADER", HEADER_REGION_ID, CountryConfig.getCountry());

        // getLanguageByCode chooses between the raw language code and its
        // CountryConfig.toLocaleTag form for the language header.
        if(ConfigManager2.getInstance().getAppConfig().getLanguageByCode()){
            b_2.p("INNER", "HEADER", HEADER_LANGUAGE, CountryConfig.getLanguageCode());
        }else{
            b_2.p("INNER", "HEADER", HEADER_LANGUAGE, CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        }

        // The three error texts come from string resources, so this needs AppContext's context and
        // follows the current resource locale.
        e.epZ.put("NETWORK_ERROR_MAPPING", AppContext.getContext().getString(R.string.lazada_mtop_networkerror));
        e.epZ.put("FLOW_LIMIT_ERROR_MAPPING",AppContext.getContext().getString(R.string.lazada_mtop_flowlimiterror));
        e.epZ.put("SERVICE_ERROR_MAPPING",AppContext.getContext().getString(R.string.lazada_mtop_serviceerror));
        // The same three domains that init passes are passed again here.
        b_2.o("INNER", EnvConfig.getEnvProperties().getOnlineDomain(), EnvConfig.getEnvProperties().getPreDomain(), EnvConfig.getEnvProperties().getDailyDomain());
    }

    public static void unInit() {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        // Looks up the instance the same way getMtop does before calling unInit on it.
        Mtop.a("INNER", AppContext.getContext(), ttid).unInit();
    }
}
