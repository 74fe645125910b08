// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.control;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AgooFactory {
    /** Message id -> last status set. */
    public static final Map<String, String> statuses = new ConcurrentHashMap<>();

    public void init(Context context, NotifManager notifManager, Object messageService) {
    }

    public void updateNotifyMsg(String messageId, String status) {
        if (messageId != null && status != null) {
            statuses.put(messageId, status);
        }
    }
}
