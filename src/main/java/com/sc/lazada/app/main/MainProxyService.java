/*
 * Bound service that hands a BinderPoolImpl to clients. Its lifecycle callbacks only log, and
 * onStartCommand returns START_STICKY.
 */
package com.sc.lazada.app.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sc.lazada.net.StorageUtils.LazadaCoreDao;

public class MainProxyService extends Service{
	/**
	 * A single pool instance is returned to every bind. Each getMainBinder call on it still
	 * creates a fresh MainStubBinder.
	 */
	private Binder binder = new BinderPoolImpl();
	@Override
	public void onCreate() {
		super.onCreate();
		LazadaCoreDao.d("mainProxyservice onCreate"+ this);
			
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		LazadaCoreDao.d("mainProxyservice onBind");
		 return binder;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		LazadaCoreDao.d("mainProxyservice onUnbind");
		return super.onUnbind(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LazadaCoreDao.d("mainProxyservice destory"+ this);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after it is killed, without
		// redelivering the last intent.
		return START_STICKY;
	}
}
