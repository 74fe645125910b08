// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.control;

import android.content.Context;

import org.android.agoo.common.MsgDO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifManager {
    /** Every report made, for whoever checks what reached the server. */
    public static final List<MsgDO> reports = new CopyOnWriteArrayList<>();
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void reportNotifyMessage(MsgDO msg) {
        reports.add(msg);
    }
}
