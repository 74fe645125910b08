// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.common;

import android.os.Build;

public class RomUtil {

    /** {rom name, version}: the device's manufacturer and release. */
    public static String[] getRomInfo() {
        return new String[] {Build.MANUFACTURER, Build.VERSION.RELEASE};
    }
}
