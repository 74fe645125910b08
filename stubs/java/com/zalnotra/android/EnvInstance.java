/*
 * Stand-in for the company base library's environment holder (no registry serves it): the
 * device id is the UT device id of the running application.
 */
package com.zalnotra.android;

import com.ut.device.UTDevice;
import com.zalnotra.android.common.LazGlobal;

public class EnvInstance {
    public static String getLazadaDeviceId() {
        return UTDevice.getUtdid(LazGlobal.sApplication);
    }
}
