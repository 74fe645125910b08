// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the SDK version and
// the device id (from the UTDevice stand-in) sent with each request.
package com.ali.user.mobile.info;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ta.utdid2.device.UTDevice;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return "android_stand-in";
    }

    /** No risk-control SDK runs here: the device id stands in for its token. */
    public String getUmidToken() {
        return getUtdid();
    }

    public String getUtdid() {
        return UTDevice.getUtdid(DataProviderFactory.getApplicationContext());
    }
}
