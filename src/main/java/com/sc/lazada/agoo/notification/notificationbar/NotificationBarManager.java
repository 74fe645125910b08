/*
 * Controls a persistent notification-bar feature. start launches NotificationService, as a
 * foreground service on API 26 and later, and stop removes the app's notifications and stops the
 * service; each reports success or failure to AppMonitor under its own pointer. Whether the
 * feature is on combines a boolean string resource, an Orange remote config entry and a locally
 * stored switch: isResidentEnabled checks the first two and isEnabled adds the third.
 * openMessageTab is what a tap on the notification leads to.
 */
package com.sc.lazada.agoo.notification.notificationbar;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.sc.lazada.agoo.Resources2;
import com.sc.lazada.agoo.notification.notificationbar.service.NotificationService;
import com.sc.lazada.alisdk.ut.UtTracker;
import com.sc.lazada.core.router.RouterUtils;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class NotificationBarManager {

    private static final String switchKey = "key_notification_bar_switch";
    private static final String orangeConfigKey = "key_notification_bar_orange_config";
    private static final String openRatePointer = "pointer_notification_bar_open_rate";
    private static final String cancelRatePointer = "pointer_notification_bar_cancel_rate";
    private static final String switchCountPointer = "pointer_notification_bar_switch_count";

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context,NotificationService.class);
            // From API 26 a background app cannot use plain startService, so the service is
            // started as a foreground service and must then call startForeground itself, which
            // NotificationService does in onCreate.
            if(Build.VERSION.SDK_INT >=26){
                context.startForegroundService(intent);
            }else{
                context.startService(intent);
            }
            AppMonitor.Alarm.commitSuccess("im", openRatePointer);
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail("im", openRatePointer, "", e.getMessage());
        }
    }

    public static void stop(Context context) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the persistent
            // one.
            manager.cancelAll();
            context.stopService(new Intent(context, NotificationService.class));
            AppMonitor.Alarm.commitSuccess("im", cancelRatePointer);
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail("im", cancelRatePointer, "", e.getMessage());
        }
    }

    public static boolean isEnabled() {
        if (!isResidentEnabled()){
            return  false;
        }
        // A missing value defaults to "1", so the switch is on until setSwitch stores something
        // else; any other value, such as "0" or "true", reads as off.
        String value = PreferenceStore.getDefaultPreferences().getString(switchKey, "1");
        return TextUtils.equals(value, "1");
    }

    public static void setSwitch(String isEnabled) {
        PreferenceStore.getDefaultPreferences().putString(switchKey, isEnabled);
    }

    public static void openMessageTab(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(KitConstants.getScheme());
        builder.append("://");
        builder.append(KitConstants.getHost());
        builder.append("/main?gotomessagetab=true");
        RouterUtils.openUrlSimple(context, builder.toString());
    }

    /**
     * Returns true only when the resource flag is true and the Orange config is either absent or
     * has "open" set to "true".
     */
    public static boolean isResidentEnabled() {
        Context context = AppContext.getContext();
        String market = context.getString(Resources2.string.enable_notification_bar_resident);
        // Boolean.parseBoolean ignores case and yields false for anything but "true", so an
        // unexpected resource value turns the feature off.
        boolean result = Boolean.parseBoolean(market);
        if (result) {
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(orangeConfigKey);
            // With no config the resource flag alone decides; once the config exists, a missing
            // "open" key parses as false and disables the feature.
            if (map != null) {
                return Boolean.parseBoolean(map.get("open"));
            }
            return true;
        }
        return false;
    }

    public static void recordSwitchCount(String status) {
        // Adds a count of one under the given status, e.g. whichever value the caller passes when
        // the user flips the switch.
        UtTracker.commitCount("im", switchCountPointer, status, 1.0);
    }
}
