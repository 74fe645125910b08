// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Config {

    /** This install's device token (made on first use). */
    public static synchronized String getDeviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("agoo_config", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
