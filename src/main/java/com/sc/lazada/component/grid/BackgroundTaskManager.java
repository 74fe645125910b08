/*
 * Listens for screen and power broadcasts, and when the screen is off, the device is charging and
 * the network is Wi-Fi, it posts a named background job that loads workbench data from the network
 * at most once every six hours. The single instance comes from a holder class that is loaded
 * lazily. registerReceiver and unRegisterReceiver share one lock and the receiver field, so
 * repeated registration keeps one receiver, and unregistering also cancels a job that has not yet
 * run. The last run time is read from and written to the preferences obtained with the current
 * user id.
 */
package com.sc.lazada.component.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;

import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description : 管理工作台的背景任务
 */
public class BackgroundTaskManager {

    private static final String TAG = "BackgroundTaskManager";

    private static final String PRE_TIME_KEY = "background_task_pre_time";
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms (six hours), which fits in int arithmetic before widening
     * to long.
     */
    private final long MIN_INTERVAL_MS = 6 * 60 * 60 * 1000;//任务的执行间隔
    /**
     * Guards the receiver field so that concurrent register and unregister calls cannot register
     * two receivers or unregister one twice.
     */
    private final ReentrantLock lock = new ReentrantLock();

    private BroadcastReceiver receiver;

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created lazily and exactly once without explicit locking.
     */
    private static class BackgroundTaskManagerHolder {
        static BackgroundTaskManager INSTANCE = new BackgroundTaskManager();
    }

    public static BackgroundTaskManager getInstance() {
        return BackgroundTaskManagerHolder.INSTANCE;
    }

    private BackgroundTaskManager() {

    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        LazadaLog.debug(TAG, "registerReceiver");
        lock.lock();
        try {
            // Already registered: returning here keeps a second call from adding a duplicate
            // receiver; the finally block still releases the lock.
            if (receiver != null) {
                return;
            }
            receiver = new BroadcastReceiver() {
                // screenOn starts from the current screen state and powerConnected starts false;
                // both then change only on broadcasts received after registration. A device that
                // is already charging counts as not charging until the next power-connected broadcast.
                private boolean screenOn = ((PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();//屏幕是否开启
                private boolean powerConnected = false;//是否充电

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        screenOn = false;
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        screenOn = true;
                    } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        powerConnected = true;
                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        powerConnected = false;
                    }
                    LazadaLog.debug(TAG, "onReceive | screenOn:" + screenOn + " powerConnected:" + powerConnected);
                    // Every broadcast re-checks both flags, so either order of events can trigger
                    // a run, e.g. plugging in while the screen is off, or turning the screen off
                    // while charging.
                    if (!screenOn && powerConnected) {//屏幕关闭并且在充电
                        if (NetworkUtils.isWifi(context)) {//wifi网络
                            LazadaLog.debug(TAG, "screen off and power connected");
                            long preTime = PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).getLong(PRE_TIME_KEY, 0);
                            // A stored value of 0 means no run has been recorded, so the job runs
                            // at once. Otherwise, a last run at T and a broadcast at T+2h gives 2h
                            // < 6h, and the method returns.
                            if (preTime != 0) {
                                if ((System.currentTimeMillis() - preTime) < MIN_INTERVAL_MS) {//保证最小的执行频率
                                    return;
                                }
                            }
                            // The time is saved before the job is posted, so a run that later
                            // fails still blocks further runs for six hours.
                            PreferenceStore.getPreferences(AppContext.getLoginInterface().getUserId()).putLong(PRE_TIME_KEY, System.currentTimeMillis());
                            dispatchBackgroundTask();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Registered on the application context, so the receiver is not tied to any Activity
            // and lives until unRegisterReceiver.
            AppContext.getContext().registerReceiver(receiver, filter);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 解绑广播
     */
    public void unRegisterReceiver() {
        lock.lock();
        try {
            if (receiver == null) {
                return;
            }
            // 取消未执行的任务
            JobManager.getInstance().cancel("onHandlerBackgroundTask", "BackgroundTaskManager");
            AppContext.getContext().unregisterReceiver(receiver);
            // Clearing the field lets a later registerReceiver call register again.
            receiver = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 任务分发器
     */
    private void dispatchBackgroundTask() {
        LazadaLog.debug(TAG, "onHandlerBackgroundTask");
        // The model gets null where WorkbenchPresenter passes itself, so no presenter is handed
        // this load's result.
        JobManager.getInstance().postNamed(new Runnable() {
            @Override
            public void run() {
                new WorkbenchModel(null).loadDataFromNet();
            }
        }, "onHandlerBackgroundTask", "BackgroundTaskManager", true);
    }
}
