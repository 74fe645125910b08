package com.sc.lazada.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.context.ILoginInterface;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform helpers: the signed-in user's request parameters, opening the main screen, and
 * restarting the app after an environment switch.
 */
public class PlatformUtils {

    /**
     * Adds the signed-in user's ids, venture and language to params (a new map when null).
     */
    public static Map<String, String> addUserParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        ILoginInterface login = AppContext.getLoginInterface();
        if (login != null) {
            putIfSet(params, "userId", login.getUserId());
            putIfSet(params, "sellerId", login.getSellerId());
        }
        putIfSet(params, "venture", CountryConfig.getCountryCode().toUpperCase());
        putIfSet(params, "language", CountryConfig.getLanguageCode());
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    public static void navigateToMain(Context context) {
        AppNavigator.startMainActivity(context, null);
    }

    /**
     * The environment saved by EnvConfig is read once per process, so the app restarts to use it.
     */
    public static void switchEnv() {
        Context context = AppContext.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }
}
