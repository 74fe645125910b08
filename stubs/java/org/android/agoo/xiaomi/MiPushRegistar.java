// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.xiaomi;

import android.content.Context;

/** MiPush channel adapter: needs the vendor's service, so registering does nothing here. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
