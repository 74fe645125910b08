/*
 * Broadcast receiver that reloads the given activity's current app on any broadcast, ignoring the
 * intent's contents, and does nothing when the activity is null.
 */
package com.taobao.windmill.bundle.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.windmill.bundle.WMLActivity;

/**
 * reload命令广播接收器
 */
public class WXRemoteDebugReceiver extends BroadcastReceiver {

    private WMLActivity activity;

    public WXRemoteDebugReceiver(WMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(activity != null){
            activity.reloadCurrentApp();
        }
    }


}
