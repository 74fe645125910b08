/*
 * Runs a daemon timer that syncs the stored identifier every 60 seconds while the screen is on,
 * and stops the timer when the screen goes off. mPreSyncTime is shared by the timer thread and by
 * callers of setSyncHeartTime, so any explicit sync pushes the next periodic sync back.
 * startSyncTask stores the identifier, registers a screen on/off receiver and starts the timer.
 * The receiver then restarts or stops only the timer. cancelSyncTask clears the identifier, stops
 * the timer and unregisters the receiver. The methods that touch the timer or the receiver are
 * synchronized on the handler.
 */
package com.taobao.message.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.util.MessageLog;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshSyncHandler {

    private static final String TAG = "RefreshSyncHandler";
    /**
     * This is 60,000 ms. It serves as the first delay, the period, and the minimum gap between
     * syncs.
     */
    private static final long SYNC_HEART_TIME = 60*1000;

    private String identifier;

    /**
     * Volatile because it is written without the lock, both by the timer thread and by facade sync
     * calls. elapsedRealtime keeps counting through deep sleep.
     */
    private volatile long mPreSyncTime;

    private Timer mTimer;
    private TimerTask mTimeTask;

    public RefreshSyncHandler() {
        mPreSyncTime = SystemClock.elapsedRealtime();
    }

    public synchronized void startSyncTask(String identifier){
        this.identifier = identifier;
        realStartSyncTask(identifier);
    }

    private synchronized void realStartSyncTask(final String identifier){
        if(TextUtils.isEmpty(identifier)){
            MessageLog.e(TAG,"identifier is null");
            return;
        }
        MessageLog.i(TAG, "start sync task");
        // While a timer is running, repeat calls do nothing. onlyCancelSyncTask nulls mTimer, so a
        // later screen-on event builds a new Timer instead of reusing a cancelled one.
        if(mTimer == null) {
            {//防止重复注册，再次尝试一次反注册
                // Unregistering first clears receiver, so registerReceiver's null check passes and
                // a fresh receiver is registered together with the new timer.
                unRegisterReceiver();
            }
            registerReceiver();
            // True makes this a daemon thread, so the timer alone does not keep the process alive.
            mTimer = new Timer(true);
            mTimeTask = new TimerTask() {
                @Override
                public void run() {
                    //时间间隔大于SYNC_HEART_TIME的sync
                    if(SystemClock.elapsedRealtime() - mPreSyncTime < SYNC_HEART_TIME -3){
                        MessageLog.i(TAG,"sync time interval < 60s");
                        return;
                    }
                    mPreSyncTime = SystemClock.elapsedRealtime();
                    MessageLog.i(TAG, "execute sync");
                    // The facade call also runs setSyncHeartTime, which resets the gap again.
                    MessageSyncFacade.getInstance().syncByIdentifier(identifier);
                }
            };
            // The first run comes after 60 s, and later runs follow every 60 s after that.
            mTimer.schedule(mTimeTask,SYNC_HEART_TIME,SYNC_HEART_TIME);
        }
    }

    void setSyncHeartTime(){
        mPreSyncTime = SystemClock.elapsedRealtime();
    }

    public synchronized void cancelSyncTask(){
        // The identifier is cleared before stopping, so a later call to realStartSyncTask with
        // this field finds it empty and starts nothing.
        identifier = null;
        onlyCancelSyncTask();
        unRegisterReceiver();
    }

    /**
     * The receiver and identifier are kept here, so the next screen-on event can restart the
     * timer.
     */
    private synchronized void onlyCancelSyncTask(){
        MessageLog.i(TAG, "cancel sync task");
        if(mTimeTask != null) {
            mTimeTask.cancel();
        }
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

    }




    private BroadcastReceiver receiver;
    private synchronized void registerReceiver(){
        MessageLog.d(TAG,"registerReceiver");
        if(receiver != null){
            return;
        }

        receiver = new BroadcastReceiver() {


            // This state belongs to each receiver instance and starts as false, meaning screen
            // off. The filter delivers only screen on and screen off actions.
            private boolean screenOn = false;
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    screenOn = false;
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    screenOn = true;
                }
                MessageLog.d(TAG,"onReceive | screenOn:",screenOn);
                if(screenOn){
                    // This takes the same handler lock as the other synchronized methods, so it
                    // waits for any start or cancel call in progress.
                    realStartSyncTask(identifier);
                }else{
                    onlyCancelSyncTask();
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registration needs the application context from the env provider. If no provider or
        // context is available, the receiver object is created but not registered.
        EnvParamsProvider envProvider = ConfigManager.getInstance().getEnvParamsProvider();
        if(envProvider != null){
            Context context = envProvider.getApplication();
            if(context != null){
                context.registerReceiver(receiver, filter);
            }
        }

    }


    public synchronized void unRegisterReceiver(){
        if(receiver == null){
            return;
        }
        EnvParamsProvider envProvider = ConfigManager.getInstance().getEnvParamsProvider();
        if(envProvider != null){
            Context context = envProvider.getApplication();
            if(context != null){
                context.unregisterReceiver(receiver);
            }
        }
        // Nulling the field lets the next registerReceiver call create and register a new
        // receiver.
        receiver = null;
    }

}
