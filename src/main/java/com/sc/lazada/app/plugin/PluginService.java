/*
 * Service that returns the same BinderPoolImpl instance, created with the service, on every bind;
 * start commands are only logged and then handled by the default Service behavior.
 */
package com.sc.lazada.app.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sc.lazada.app.main.BinderPoolImpl;
import com.sc.lazada.log.AppLog;

public class PluginService extends Service{
    private Binder binder = new BinderPoolImpl();


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("Service", "onstartcommand="+flags+"  "+startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


}
