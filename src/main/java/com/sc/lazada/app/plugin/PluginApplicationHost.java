/*
 * Application host that, on construction, binds to a service in its own package. Once connected,
 * it unwraps the pool binder into IMainInterface, hands that to QapInstance and registers a
 * listener for login state. The listener marshals the current LoginModule state into a Parcel and
 * compares those bytes with the incoming ones. Only when they differ does it read the new bytes
 * into LoginModule and push its cookies into LZCookieManager. Disconnection clears the main
 * interface, and initJobChains creates the QAP SDK instance and queues PluginInitJob, MainJob and
 * SubMainJob, in that order, before attach.
 */
package com.sc.lazada.app.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sc.lazada.alisdk.IBinderPool;
import com.sc.lazada.alisdk.ILoginListener;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.bridge.LZCookieManager;
import com.sc.lazada.app.AppBase;
import com.sc.lazada.app.job.JobGroup;
import com.sc.lazada.app.main.MainJob;
import com.sc.lazada.app.main.SubMainJob;
import com.sc.lazada.core.device.LogUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.AppLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.login.LoginModule;

import java.util.Arrays;

public class PluginApplicationHost extends AppBase{
    private static final String TAG="PluginApplicationHost";

    /**
     * Receives login state as marshalled Parcel bytes; the byte comparison lets an unchanged
     * snapshot skip re-reading LoginModule and resetting cookies.
     */
    private ILoginListener loginListener= new ILoginListener.Stub() {
        @Override
        public void onUpdateLoginData(byte[] datas) {
            // Snapshot of the current state in the same Parcel form, used only for the equality
            // check; the parcel is recycled right after marshalling.
            Parcel parcel = Parcel.obtain();
            LoginModule.getInstance().writeToParcel(parcel, 0);
            byte[] cuebytes = parcel.marshall();
            parcel.recycle();
            if(!Arrays.equals(cuebytes, datas)){
                Parcel cueparcel = Parcel.obtain();
                cueparcel.unmarshall(datas, 0, datas.length);
                // unmarshall leaves the data position at the end, so it must be rewound to 0 or
                // readFromParcel would read nothing.
                cueparcel.setDataPosition(0);
                LoginModule.getInstance().readFromParcel(cueparcel);
                cueparcel.recycle();
                // Runs only after LoginModule has been repopulated, so the cookies reflect the new
                // login data.
                LZCookieManager.setCookies(LoginModule.getInstance().getCookies());
                AppLog.debug(TAG,"onUpdateLoginData success");
            }else{
                AppLog.debug(TAG,"onUpdateLoginData equal");
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            StorageUtils.LazadaCoreDao.e("QAPInstance connected"+this+" "+service);
            LogUtils.e(TAG,"card- onServiceConnected: "+this);
            try {
                // The bound service returns a binder pool, and the main binder is fetched from it;
                // both are remote calls that may throw RemoteException, which is only printed.
                IMainInterface mainInterface = IMainInterface.Stub.asInterface(IBinderPool.Stub.asInterface(service).getMainBinder());
                // Runs on every connection, so a reconnect registers the listener again with the
                // new interface.
                mainInterface.registerListener(loginListener);
                StorageUtils.LazadaCoreDao.e("Q---------------"+mainInterface);
                QapInstance.getInstance().setMainInterface(mainInterface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            StorageUtils.LazadaCoreDao.e("QAPInstance onServiceDisconnected"+this);
            LogUtils.e(TAG,"card- onServiceDisconnected: "+this);
            // With BIND_AUTO_CREATE the binding stays active and onServiceConnected sets the
            // interface again if the service comes back.
            QapInstance.getInstance().setMainInterface(null);
        }
    };


    public PluginApplicationHost(Application application) {
        super(application);
        Intent intent = new Intent();
        // Explicit component in this app's own package, so no intent resolution is involved.
        intent.setClassName(AppContext.getContext().getPackageName(), "com.sc.lazada.app.main.MainProxyService");
        // Binding starts in the constructor, but the callbacks arrive later on the main thread, so
        // QapInstance has no main interface until then.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    protected void initJobChains(JobGroup beforeAttach, JobGroup afterAttach) {
        // Created synchronously before any job is queued; the afterAttach group is left empty.
        com.taobao.qianniu.qap.QAPSdk.createInstance(AppContext.getApplication());
        beforeAttach.addJob(new PluginInitJob());
        beforeAttach.addJob(new MainJob());
        beforeAttach.addJob(new SubMainJob());
    }



}
