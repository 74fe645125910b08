/*
 * Configures the upload SDK. It sets the SDK context and registers one environment element per
 * index 0, 1 and 2, each with app key, host and IP. It then picks the index from the local
 * environment setting and registers the dependency built from it.
 */
package com.sc.lazada.alisdk.uploader;

import android.content.Context;
import android.content.ContextWrapper;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.taobao.securityjni.StaticDataStore;
import com.uploader.a.a_2;
import com.uploader.a.c_2;
import com.uploader.export.EnvironmentElement;
import com.uploader.export.UploaderGlobal;

public class UploaderSetup {
    public static final String PROD_HOST = "upload.m.shop.example";
    public static final String PROD_IP = "203.0.113.10";

    public static final String PRE_HOST = "pre-upload.m.shop.example";
    public static final String PRE_IP = "203.0.113.11";

    public static final String DAILY_HOST = "daily.upload.m.group.example";
    public static final String DAILY_IP = "203.0.113.12";
    // indonesia
    public static final String ID_HOST = "upload-m.shop-id.example";
    public static final String ID_IP = "203.0.113.13";
    public static final String COUNTRY_ID_CODE = "id";

    public static void initUploader() {
        Context applicationContext = AppContext.getApplication().getApplicationContext();
        UploaderGlobal.setContext(applicationContext);

        // Elements are registered before the environment is chosen, so whichever index is selected
        // already has an element.
        putEnvironmentElements();

        int localEnv = EnvConfig.getEnvProperties().getLocalEnv();
        // Maps the setting onto the three registered indexes: 0 and 1 pass through unchanged, and
        // any other value, such as 3 or -1, becomes 2.
        if (localEnv == 0) {
            localEnv = 0;
        } else if (localEnv == 1) {
            localEnv = 1;
        } else {
            localEnv = 2;
        }
        c_2 environment = new c_2(applicationContext);
        environment.setEnvironment(localEnv);

        a_2 dependency = new a_2(applicationContext, environment);
        UploaderGlobal.putDependency(dependency);
    }

    public static void putEnvironmentElements() {
        // The global context must be a ContextWrapper, or this cast throws. App keys are read by
        // index 0, 1 and 2 for the online, pre and daily elements.
        StaticDataStore staticDataStore = new StaticDataStore((ContextWrapper) AppContext.getContext());

        String onlineAppKey = staticDataStore.getAppKeyByIndex(0);
        String preAppKey = staticDataStore.getAppKeyByIndex(1);
        String debugAppKey = staticDataStore.getAppKeyByIndex(2);

        // Only the online element depends on the country. Code "id" gets the Indonesia host and
        // IP, and every other code, including null, gets the default production pair.
        if (COUNTRY_ID_CODE.equals(CountryConfig.getCountryCode())) {
            UploaderGlobal.putElement(new EnvironmentElement(
                    0
                    , onlineAppKey
                    , ID_HOST
                    , ID_IP
            ));
        } else {
            UploaderGlobal.putElement(new EnvironmentElement(
                    0
                    , onlineAppKey
                    , PROD_HOST
                    , PROD_IP
            ));
        }

        // The pre and daily elements are the same for every country.
        UploaderGlobal.putElement(new EnvironmentElement(
                1
                , preAppKey
                , PRE_HOST
                , PRE_IP
        ));

        UploaderGlobal.putElement(new EnvironmentElement(
                2
                , debugAppKey
                , DAILY_HOST
                , DAILY_IP
        ));
    }
}
