/*
 * Stands in for a kept-alive app inside the task stack while the app itself runs elsewhere. On
 * create it turns the launch intent into an AppIdentity, passes it to AliveAppManager.openApp and
 * keeps the index that call returns. The blank full-screen view and the back key both finish the
 * proxy and call removeProxyActivity with that identity and index. A later onResume calls openApp
 * again. Across recreation it saves its hashCode under "oriId", so the restored instance can
 * replace the old one in the manager.
 */
package com.taobao.windmill.bundle.alive;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.windmill.resource.R2;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.launcher.LaunchIntentParser;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;

/**
 * 代理类ProxyActivity
 */
public class AppProxyActivity extends Activity {

    /**
     * Index returned by openApp; it is handed back to removeProxyActivity on touch or back press,
     * and stays 0 if a restored proxy was not on top.
     */
    private int mCurrentIndex;
    private AppIdentity mAppCode;
    private boolean skipResume;
    /**
     * The hashCode of the instance the manager currently knows; it is saved as "oriId" so a
     * recreated proxy can be matched to it.
     */
    private int originId;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        WMLUTUtils.skipActivityTracker(this);

        Intent intent = getIntent();
        // Without an intent or an initialised environment the proxy closes at once, and mAppCode
        // stays null.
        if(intent == null || !WMLEnvironment.isInited()){
            finish();
            return;
        }
        mAppCode =  LaunchIntentParser.parseIntent(intent);

        // 注册恢复状态
        if(savedInstanceState != null) {
            // Restore path: hand the manager the old id together with this instance so it swaps
            // the entry, then adopt this instance's own hashCode for the next save.
            originId = savedInstanceState.getInt("oriId");
            AliveAppManager.getInstance().replaceProxyActivity(originId,this);
            originId = this.hashCode();
            if(AliveAppManager.getInstance().isTopActivity(this)) {
                skipResume = true;
                mCurrentIndex = AliveAppManager.getInstance().openApp(this, mAppCode,true);
            }
        }else{
            originId = this.hashCode();
            mCurrentIndex = AliveAppManager.getInstance().openApp(this, mAppCode,false);
        }
        // Set on every create path so that the first onResume after creation skips the second
        // openApp call.
        skipResume = true;
        View backView = new View(this);
        setContentView(backView);
        // Any touch on the empty backdrop finishes the proxy and removes it, the same as the back
        // key does.
        backView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                AliveAppManager.getInstance().removeProxyActivity(AppProxyActivity.this, mAppCode, mCurrentIndex);
                return true;
            }
        });

    }


    /**
     * save the original id for recovery
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putInt("oriId",originId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理本 Activity 激活时的 intent
        String action = intent.getStringExtra("action");
        AppIdentity appCode = (AppIdentity) intent.getSerializableExtra("appCode");
        if("close".equals(action)){
            // For the same app, finish with an exit animation chosen by frame type; for a
            // different app, finish and start that intent instead.
            if(appCode.appCode.equals(mAppCode.appCode)) {
                finish();
                // 直接关闭应用
                if(FrameTempUtils.isSpecialFrame(getAppCode().getFrameTempType())) {
                    overridePendingTransition(R2.AnimRes2.wml_pri_exit_scale, R2.AnimRes2.wml_pri_exit_down_out);

                }else{
                    overridePendingTransition(R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);
                }
            }else{
                // 不是同一个应用：关闭当前页，然后打开下一个
                finish();
                startActivity(intent);

            }
        }else if("clearTop".equals(action)){
            // For the same app, only the stored startPath is cleared; for another app, the proxy
            // closes and forwards the intent.
            if(appCode.appCode.equals(mAppCode.appCode))
                mAppCode.startPath = null;
            else {

                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * restore the alive app when going back
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, using the index stored at
        // creation.
        AliveAppManager.getInstance().removeProxyActivity(this, mAppCode, mCurrentIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first calls openApp with true; the flag only absorbs the resume
        // that follows onCreate.
        if(!skipResume) {
            AliveAppManager.getInstance().openApp(this, mAppCode,true);
        }else{
            skipResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getCurrentIndex(){
        return mCurrentIndex;
    }
    public AppIdentity getAppCode(){
        return mAppCode;
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17, so older devices always get false.
        if (Build.VERSION.SDK_INT >= 17) {
            return super.isDestroyed();
        } else {
            return false;
        }
    }
}
