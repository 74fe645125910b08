/*
 * A WMLActivity for keep-alive mode that sends its lifecycle and navigation through
 * AliveAppManager. finish() does not end the activity while keep-alive is on and the activity is
 * valid. Instead it reports onAppHide to the runtime and moves the app to the back. Otherwise it
 * asks the manager to close the app, and closeApp() does the real finish. Opening an app registers
 * the activity under its identity. URL opening, going back to an external page and popping to home
 * are all handed to the manager.
 */
package com.taobao.windmill.bundle.alive;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.launcher.LaunchIntentParser;

/**
 * 保活模式的基础页
 */
public class WMLActivityX extends WMLActivity {

    @Override
    public void finish(){
        // Keep-alive path: hide the app, then move it back without destroying it; the else branch
        // hands closing to the manager.
        if(AliveAppManager.getInstance().isKeepAlive() && isValid()){
            if(getRuntimeInstance()!= null && getRuntimeInstance().getAppLifecycleProxy() != null) {
                getRuntimeInstance().getAppLifecycleProxy().onAppHide(null);
            }
            AliveAppManager.getInstance().moveAppToBack(this, getAppCode());
        }else{
            AliveAppManager.getInstance().closeApp(this, getAppCode());
        }
    }

    /**
     * Calls the base finish directly, skipping the keep-alive override above.
     */
    public void closeApp() {
        super.finish();
    }

    /**
     * Left empty, so the base class's stack step does nothing for this activity.
     */
    @Override
    protected void onAddStack() {
    }

    @Override
    protected AppIdentity onAppOpen(Intent intent) {
        AppIdentity appIdentity;
        // A ready AppIdentity under "appCode" wins; a missing or other-typed extra fails
        // instanceof and falls back to parsing the intent.
        if (intent.getSerializableExtra("appCode") instanceof AppIdentity) {
            appIdentity = (AppIdentity) intent.getSerializableExtra("appCode");
        } else {
            appIdentity = LaunchIntentParser.parseIntent(intent);
        }
        // attach activity to an appCode
        AliveAppManager.getInstance().putActivity(appIdentity,this);
        return appIdentity;
    }


    @Override
    public boolean onStartActivityByUrl(String s) {
        AliveAppManager.getInstance().openUrl(this, getAppCode(), s);
        // Always returns true, so the caller treats the URL as handled.
        return true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // setFlags replaces all flags already on the intent with these three, so the target opens
        // in a separate task left out of recents.
        if(intent != null && intent.getBooleanExtra("_wml_task_adjustment",false)){
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            );
        }
        super.startActivityForResult(intent, requestCode, options);
    }




    @Override
    public boolean onBackToExternalPage(String s) {
        // 传给管理器处理
        return AliveAppManager.getInstance().returnToPrevious(this,getAppCode());
    }

    @Override
    public void setTaskDescription(String label, Bitmap bitmap) {
        // TaskDescription exists only from Lollipop, so on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(label, bitmap));
        }
    }

    @Override
    public void onPopToHome() {
        AliveAppManager.getInstance().clearTop(this,getAppCode());
    }

}
