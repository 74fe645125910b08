package com.taobao.qianniu.qap.stack;

import android.app.Activity;

/**
 * Which plug-in (app) of an activity's page stack is the active one: the stack pauses the current
 * app and resumes another when the top page switches apps.
 */
public class PageLifecycleHelper {
    private final Activity activity;
    private QAPAppPageRecord currentApp;

    public PageLifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void pauseCurrentApp() {
        currentApp = null;
    }

    public void resumeApp(QAPAppPageRecord record) {
        currentApp = record;
    }

    public QAPAppPageRecord getCurrentApp() {
        return currentApp;
    }
}
