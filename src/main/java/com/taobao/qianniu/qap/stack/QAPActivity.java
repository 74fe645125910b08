/*
 * Hosts plugin pages in an AppCompat activity and passes its callbacks to a StackController made
 * in onCreate. These are create, new intent, resume, pause, stop, destroy, trim-memory, activity
 * results, back presses, touch and key-up.
 */
package com.taobao.qianniu.qap.stack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.qianniu.qap.utils.QapLogUtils;

/**
 * QAPActivity - 小程序Activity容器（appcompat）
 */
public class QAPActivity extends AppCompatActivity {

    private StackController mStackInstance;
    private String mTAG = "QAPActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any other callback, since every forwarding method dereferences
        // mStackInstance. The saved Bundle, null on a fresh start, goes straight to init.
        mStackInstance = new StackController(this, 0);
        mStackInstance.init(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mStackInstance.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The controller returns true when it handled back itself. Only otherwise does the default
        // back run, and any exception it throws is logged as a warning instead of propagating.
        if(!mStackInstance.onActivityBack()){
            try {
                super.onBackPressed();
            } catch(Exception e) {
                QapLogUtils.warn(mTAG, e);
            }
        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mStackInstance.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        // Pause, stop and destroy reach the controller before the framework's own handling, while
        // create and resume reach it after super.
        mStackInstance.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mStackInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        mStackInstance.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mStackInstance.onActivityStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStackInstance.onActivityResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key-up go to the controller first. A true result consumes the event and skips
        // the activity's default dispatch.
        if(mStackInstance.dispatchTouchEvent(event)){
            return  true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mStackInstance.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
