/*
 * Broadcast receiver that reloads the current app of the bound WMLActivity when the intent's
 * "appId" extra matches the app id given at construction.
 */
package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLRouterService;

/**
 * reload命令广播接收器
 */
public class ReloadReceiver extends BroadcastReceiver {

    private String mOrgUrl = "";
    private String mAppId = "";

    private WMLActivity activity;

    public ReloadReceiver(String appId, String url, WMLActivity activity) {
        this.mAppId = appId;
        this.mOrgUrl = url;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String targetAppId = intent.getStringExtra("appId");
        // TextUtils.equals is null-safe, so a missing extra matches only when this receiver was
        // itself built with a null app id.
        if (TextUtils.equals(targetAppId,mAppId)) {
            IWMLRouterService service = WMLEnvironment.getInstance().getService(IWMLRouterService.class);
            // With no activity, a matching broadcast does nothing.
            if(activity != null){
                activity.reloadCurrentApp();
            }
        }
    }

}
