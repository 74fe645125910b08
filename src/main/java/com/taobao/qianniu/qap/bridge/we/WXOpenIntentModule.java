/*
 * Lets a Weex page test and open URLs through ACTION_VIEW intents. canOpenURL tells its callback
 * whether any installed activity resolves the URL. openURL starts that activity and reports true
 * unless starting it throws.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The "qapschema" Weex module: whether an app handles a url scheme, and opening such a url.
 */
public class WXOpenIntentModule extends WXModule {

    @JSMethod(uiThread = false)
    public void canOpenURL(String url, JSCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager pm = mWXSDKInstance.getContext().getPackageManager();
        // Flags 0 query every matching activity; one match is enough to answer true.
        boolean can = !pm.queryIntentActivities(intent, 0).isEmpty();
        if (callback != null) {
            callback.invoke(can);
        }
    }

    @JSMethod(uiThread = true)
    public void openURL(String url, JSCallback callback) {
        boolean opened = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the instance's context is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
            opened = true;
        } catch (Exception e) {
            opened = false;
        }
        if (callback != null) {
            callback.invoke(opened);
        }
    }
}
