// Stand-in for the live SDK's manager under its mangled name (LiveSdkManager; the first-commit copy
// src/main/.../core/LiveSdkManager can't be built yet: its data providers need the interaction and
// network helpers that are still left out). alD() is the one instance; it keeps the application and
// biz code the app initialises it with (a(app, bizCode)) and the login strategy it sets.
package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

public class a_2 {

    private static final a_2 instance = new a_2();

    private Application application;
    private String bizCode;
    private ILoginStrategy loginStrategy;

    public static a_2 alD() {
        return instance;
    }

    public void a(Application app, String code) {
        application = app;
        bizCode = code;
    }

    public void a(ILoginStrategy strategy) {
        loginStrategy = strategy;
    }

    public Application getApplication() {
        return application;
    }

    public String getBizCode() {
        return bizCode;
    }

    public ILoginStrategy getLoginStrategy() {
        return loginStrategy;
    }
}
