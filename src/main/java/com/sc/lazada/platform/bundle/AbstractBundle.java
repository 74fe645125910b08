/*
 * Base class that turns bundle lifecycle calls into hook methods. init() calls
 * attachBaseContext(), and onEvent() switches on the event's what code, unpacks userId, arg1 or
 * arg2 as each event expects, and calls the matching hook. Subclasses must implement onAppCreate
 * and attachBaseContext; the other hooks do nothing unless overridden. Event codes with no case
 * are ignored.
 */
package com.sc.lazada.platform.bundle;

import com.sc.lazada.log.LazadaLog;

/**
 * The bundle abstract class.
 */
public abstract class AbstractBundle implements IBundle {

    @Override
    public void init() {
        attachBaseContext();
    }

    @Override
    public void onEvent(BundleEvent event) {
        switch (event.what) {
            case BundleEvent.EVENT_APP_CREATE:
                onAppCreate();
                break;
            case BundleEvent.EVENT_LOGIN:
                onLogin(event.userId);
                break;
            case BundleEvent.EVENT_LOGOUT:
                onLogout(event.userId);
                break;
            case BundleEvent.EVENT_SWITCH_LANGUAGE:
                // The language code travels in arg1 as a String, which is how
                // BundleManager.dispatchSwitchLanguage fills it.
                onSwitchLanguage((String) event.arg1);
                break;
            case BundleEvent.EVENT_BOOT_UPGRADE_DB:
                // Both version args must be non-null Integers; otherwise the event is logged as an
                // error and dropped, so onBootUpgradeDB is never reached with a bad cast.
                if (event.arg1 == null || event.arg2 == null || !(event.arg1 instanceof Integer)
                    || !(event.arg2 instanceof Integer)) {
                    LazadaLog.e("BundleManager", "dispatch EVENT_BOOT_UPGRADE_DB failed, args invalid.");
                } else {
                    onBootUpgradeDB((Integer)event.arg1, (Integer)event.arg2);
                }
                break;
            case BundleEvent.EVENT_TASK_INIT:
                // The stage id travels in arg2, as BundleManager.dispatchTaskInit sets it, and is
                // unboxed to int here.
                onTaskInit((int)event.arg2);
                break;
        }
    }

    /**
     * Called when create application.
     */
    public abstract void onAppCreate();

    public void onLogin(String userId) {

    }

    public void onLogout(String userId) {

    }

    /**
     * Called when switch language.
     */
    public void onSwitchLanguage(String language) {

    }

    public void onBootUpgradeDB(int oldVersion, int newVersion) {

    }

    public void onTaskInit(int taskId) {

    }

    /**
     * Called by {@link AbstractBundle#init()}.
     */
    public abstract void attachBaseContext();
}
