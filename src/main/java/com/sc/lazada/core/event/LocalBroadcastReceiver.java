/*
 * Receives the event bus's local broadcast and hands the carried LocalMessage back to the
 * LocalEventBus singleton, which delivers it to the registered callbacks.
 */
package com.sc.lazada.core.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.util.StringUtils2;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored. A missing extra gives a null message, which
        // dispatchEvent passes on to callbacks as it is.
        if (StringUtils2.equals(intent.getAction(), LocalEventBus.ACTION)) {
            LocalMessage message = intent.getParcelableExtra(LocalEventBus.EXTRA);
            LazadaLog.debug("LocalBroadcastReceiver", "eventbus- onReceive: " + message);
            LocalEventBus.getInstance().dispatchEvent(message);
        }
    }
}
