// Stand-in for the UT SDK's device id (no registry serves it): the same per-install id as the
// UTDID stand-in.
package com.ut.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
