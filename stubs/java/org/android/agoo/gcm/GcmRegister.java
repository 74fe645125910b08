// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.gcm;

import android.content.Context;

/** GCM channel adapter: GCM is shut down, so registering does nothing. */
public class GcmRegister {
    public static void register(Context context, String senderId, String appId) {
    }
}
