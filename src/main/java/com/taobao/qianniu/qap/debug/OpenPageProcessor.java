/*
 * Opens the page given by targetUrl as a page value under a fixed app id, switching to the debug
 * app id when the APK is debuggable.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.weex.WXEnvironment;

/**
 * 打开页面
 */
public class OpenPageProcessor extends BaseDebugProcessor {

    public OpenPageProcessor(String spaceId, Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        String appId = "YOUR_APP_ID";
        QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(16);
        qapAppPageIntent.setPageValue(targetUrl);
        qapAppPageIntent.setSpaceId(spaceId);
        qapAppPageIntent.setAppId(appId);

        // The intent already carries YOUR_APP_ID; a debuggable APK overwrites it with
        // YOUR_DEBUG_APP_ID before the page starts.
        if(WXEnvironment.isApkDebugable()){
            appId = "YOUR_DEBUG_APP_ID";
            qapAppPageIntent.setAppId(appId);
        }
        try {
            QAPSdk.getInstance().startPage(activity,qapAppPageIntent);
        } catch (StartAppException e) {
            // A failed start is only printed; process() still returns true.
            e.printStackTrace();
        }
        return true;
    }
}
