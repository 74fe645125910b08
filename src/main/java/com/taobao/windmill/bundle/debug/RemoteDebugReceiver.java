/*
 * Broadcast receiver that reloads the bound activity's current app on every broadcast it receives.
 * Unlike the app-scoped reload receiver, it reads nothing from the intent, so any intent reaching
 * it triggers a reload.
 */
package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLRouterService;

/**
 * reload命令广播接收器
 */
public class RemoteDebugReceiver extends BroadcastReceiver {

    private String mOrgUrl = "";
    private String mAppId = "";

    private WMLActivity activity;

    public RemoteDebugReceiver(String appId, String url, WMLActivity activity) {
        this.mAppId = appId;
        this.mOrgUrl = url;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IWMLRouterService service = WMLEnvironment.getInstance().getService(IWMLRouterService.class);
        // A null activity makes the broadcast a no-op.
        if(activity != null){
            activity.reloadCurrentApp();
        }
    }


}
