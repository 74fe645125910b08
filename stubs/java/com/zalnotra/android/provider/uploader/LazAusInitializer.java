/*
 * Stand-in for the company uploader provider's initializer (no registry serves it): sets up the
 * uploader the way the app's own UploaderSetup does.
 */
package com.zalnotra.android.provider.uploader;

import android.app.Application;

import com.sc.lazada.alisdk.uploader.UploaderSetup;

public class LazAusInitializer {
    public static void initSDK(Application application) {
        UploaderSetup.initUploader();
    }
}
