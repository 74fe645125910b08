// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.h;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server end of the in-process channel: what a test or the launcher uses to push. */
public class PushChannel {
    public static final String ACTION_CONNECT_INFO = "com.taobao.accs.intent.action.CONNECTINFO";
    public static final List<ACCSManager.AccsRequest> sent = new CopyOnWriteArrayList<>();

    /** The service class the bound clients name for serviceId, or null. */
    public static String serviceFor(String serviceId) {
        for (ACCSClient client : ACCSClient.all()) {
            IAppReceiver receiver = client.getAppReceiver();
            String name = receiver == null ? null : receiver.getService(serviceId);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /**
     * Pushes data for serviceId to userId: starts the named service with the data. Returns the
     * start intent, or null when no bound client serves serviceId.
     */
    public static Intent sendData(Context context, String serviceId, String userId, String dataId, byte[] data) {
        String service = serviceFor(serviceId);
        if (service == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), service));
        intent.putExtra(TaoBaseService.EXTRA_COMMAND, TaoBaseService.COMMAND_DATA);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("userId", userId);
        intent.putExtra("dataId", dataId);
        intent.putExtra("data", data);
        intent.putExtra("extraInfo", new TaoBaseService.ExtraInfo());
        context.startService(intent);
        return intent;
    }

    /** Tells the app the link's state changed (broadcast with extra "connect_info"). */
    public static void sendConnectState(Context context, TaoBaseService.ConnectInfo info) {
        Intent intent = new Intent(ACTION_CONNECT_INFO);
        intent.setPackage(context.getPackageName());
        intent.putExtra("connect_info", info);
        context.sendBroadcast(intent);
    }

    /** Pushes an Agoo message to the app's receive service; null when none is set. */
    public static Intent sendAgoo(Context context, String messageId, String body) {
        String service = h.getAgooMsgReceiveService();
        if (service == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), service));
        intent.putExtra("id", messageId);
        intent.putExtra("body", body);
        context.startService(intent);
        return intent;
    }
}
