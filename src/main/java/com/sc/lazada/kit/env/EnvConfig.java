/*
 * Picks and remembers which backend environment the app talks to. The choice is an EnvType value
 * stored in default preferences. getEnvProperties turns it into one cached IEnvProperties and lets
 * an optional callback supply it first, and showSwitchDialog writes a new stored value. Builds
 * that are neither debug nor test ignore the stored value and always use the online environment.
 */
package com.sc.lazada.kit.env;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;

public class EnvConfig {

    public interface OnSwitchEnvCallback {
        void onEnvChanged(int env);
    }

    public interface OnCreateEnvCallback {
        IEnvProperties onCreateEnv(int env);
    }

    private static OnCreateEnvCallback createEnvCallback;

    public static void setCreateEnvCallback(OnCreateEnvCallback onCreateEnvCallback) {
        EnvConfig.createEnvCallback = onCreateEnvCallback;
    }

    /**
     * Both keys hold the same string, so the dialog writes the same entry that getSavedEnv reads.
     */
    private static final String ENV_KEY = "envconfig";

    private static final String ENV_SWITCH_KEY = "envconfig";

    private static IEnvProperties envProperties;

    /**
     * synchronized so that concurrent first calls create only one instance. Once the field is
     * non-null it is returned as is, so later switches in the same process do not replace it.
     */
    public static synchronized IEnvProperties getEnvProperties() {
        if (envProperties == null) {
            if ((AppContext.isDebug())||AppContext.isTestEnv()) {
                int env = getSavedEnv();

                // A non-null callback result wins; the built-in classes fill in only when the
                // callback returned null. If the saved value is outside 0 to 2 and the callback
                // gives nothing, the field stays null, so null is returned and the next call tries
                // again.
                if (createEnvCallback != null) {
                    envProperties = createEnvCallback.onCreateEnv(env);
                }

                if (env == EnvType.ONLINE) {
                    if (envProperties == null) {
                        envProperties = new DefaultEnv();
                    }
                } else if (env == EnvType.PRE_ONLINE) {
                    if (envProperties == null) {
                        envProperties = new PreEnv();
                    }
                } else if (env == EnvType.DAILY){
                    if (envProperties == null) {
                        envProperties = new DailyEnv();
                    }
                }

            } else {

                // Builds that are neither debug nor test always ask for ONLINE, whatever value is
                // saved.
                if (createEnvCallback != null) {
                    envProperties = createEnvCallback.onCreateEnv(EnvType.ONLINE);
                }

                if (envProperties == null) {
                    envProperties = new DefaultEnv();
                }
            }

        }
        return envProperties;
    }

    public static void showSwitchDialog(Context context, final OnSwitchEnvCallback callback) {
        // Item positions 0, 1 and 2 equal EnvType ONLINE, PRE_ONLINE and DAILY, so the clicked
        // index is stored as is.
        final String[] strings = {"Online-线上", "preOnline-预发", "daily-日常"};

        String savedEnv = "online";
        int env = getSavedEnv();
        if (env == EnvType.DAILY) {
            savedEnv = "daily";
        } else if (env == EnvType.PRE_ONLINE) {
            savedEnv = "preOnline";
        } else if (env == EnvType.ONLINE) {
            savedEnv = "online";
        }
        String title = String.format("current enviroment: %s", savedEnv);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Saves first, then notifies after 1000 ms through AppContext.postDelayed,
                        // which needs its Handler to be set.
                        PreferenceStore.getDefaultPreferences().putInt(ENV_SWITCH_KEY, which);
                        AppContext.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onEnvChanged(which);
                                }
                            }
                        }, 1000);
                    }
                })
                .create()
                .show();
    }

    public static int getSavedEnv() {
        return PreferenceStore.getDefaultPreferences().getInt(ENV_KEY, EnvType.ONLINE);
    }

    public static boolean isDailyEnv() {
        return getSavedEnv() == EnvType.DAILY;
    }

    public static boolean isOnlineEnv() {
        return getSavedEnv() == EnvType.ONLINE;
    }

    public static boolean isPreOnlineEnv() {
        return getSavedEnv() == EnvType.PRE_ONLINE;
    }

    public static String getEnvName() {
        switch (getSavedEnv()){
            case EnvType.DAILY:{
                return "日常";
            }
            case EnvType.ONLINE:{
                return "线上";
            }
            case EnvType.PRE_ONLINE:{
                return "预发";
            }
        }

        // Unknown saved values report the online label, matching getSavedEnv's default.
        return "线上";
    }
}
