/*
 * Stand-in for the message SDK's Env (no registry serves it): reads debug flag, application, TTID
 * and seller flag from the app's EnvParamsProvider.
 */
package com.taobao.message.kit.util;

import android.app.Application;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;

public class Env {
    private static EnvParamsProvider p() {
        return ConfigManager.getInstance().getEnvParamsProvider();
    }

    public static boolean isDebug() {
        return p() != null && p().isDebug();
    }

    public static Application getApplication() {
        return p() == null ? null : p().getApplication();
    }

    public static String getTTID() {
        return p() == null ? null : p().getTTID();
    }

    public static boolean isSeller() {
        return p() != null && p().isSeller();
    }
}
