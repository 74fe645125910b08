/*
 * Forwards ACCS connection-state broadcasts to every AccsDataListener registered with AgooHelper's
 * message dispatcher. It reads the ConnectInfo from the "connect_info" extra and returns early
 * when it is absent.
 */
package com.sc.lazada.agoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sc.lazada.log.LazadaLog;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.Collection;

public class AccsStateReceiver extends BroadcastReceiver {

    public static final String TAG = "AccsStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final TaoBaseService.ConnectInfo connectInfo = (TaoBaseService.ConnectInfo) intent.getSerializableExtra("connect_info");
        if (connectInfo == null) {
            return;
        }
        LazadaLog.debug(TAG, "Accs State Changed, info = " + connectInfo);
        try {
            // Locks the dispatcher object so the listener collection is walked while other code
            // synchronising on the same object waits.
            synchronized (AgooHelper.getMessageDispatcher()) {
                Collection<AccsDataListener> values = AgooHelper.getMessageDispatcher().getListeners();
                for (AccsDataListener listener : values) {
                    if (listener != null) {
                        listener.onConnected(connectInfo);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
