/*
 * Rebuilds, for tests, the parts of app start-up the plug-in container relies on: the app context
 * with a main-looper handler, scheme and host, the app config, the login and app interfaces, and
 * the qap config. initQap runs last, so every earlier setting is in place when it starts. Each
 * call builds the context and sets these values again.
 */
package com.sc.lazada.alisdk.qap;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.context.AppInterface;
import com.sc.lazada.kit.env.AliAppConfig;
import com.sc.lazada.platform.login.LoginInterfaceImpl;

import java.util.Collections;
import java.util.List;

/** The parts of the app's start the container reads (context, app interface, qap config), then initQap as MainJob runs it. */
final class QapTestStart {
    /**
     * Only the static start method is used, so the class has a private constructor and no
     * instances.
     */
    private QapTestStart() {
    }

    static void start(Application app) {
        new AppContext.AppContextBuilder().setApplication(app).setContext(app)
                .setHandler(new Handler(Looper.getMainLooper())).setScheme("lazada").setHost(app.getPackageName()).build();
        AliAppConfig.initConfig(new AliAppConfig.AliAppConfigBuilder().setAppName("seller").setChannel("test").build());
        AppContext.setLoginInterface(new LoginInterfaceImpl());
        // A minimal app interface: a crash does nothing, there are no tasks and no top activity,
        // and initialization counts as finished only once QapInitializer reports it has inited.
        AppContext.setAppInterface(new AppInterface() {
            @Override
            public void doAppCrash() {
            }

            @Override
            public List<Activity> getActivityTasks() {
                return Collections.emptyList();
            }

            @Override
            public Activity getTopActivity() {
                return null;
            }

            @Override
            public boolean isFinishInitialization() {
                return QapInitializer.isInited();
            }

            @Override
            public void switchMtopCountry() {
            }
        });
        ConfigManager2.getInstance().setQapConfig(new QapConfig());
        QapInstance.getInstance().initQap(app);
    }
}
