/*
 * Stand-in for the message SDK's SyncLoadingUtil (no registry serves it): number parsing and the broadcast that ends the chat screens' loading state.
 */
package com.taobao.message.sync.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.message.kit.util.Env;

public class SyncLoadingUtil {
    public static final String ACTION_SYNC_LOADING_DONE = "message_sync_loading_done";

    public static int parseToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void closeMessageFragmentLoadingView() {
        if (Env.getApplication() != null) {
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(new Intent(ACTION_SYNC_LOADING_DONE));
        }
    }
}
