/*
 * Provides a process-wide single instance that forwards each call unchanged to the WMLAppManager
 * singleton, keyed by app id. It holds no state other than its own instance.
 */
package com.taobao.windmill.rt.web.storage;

import android.taobao.windvane.packageapp.zipapp.utils.WMLAppManager;

import java.util.Set;

public class AppStorageProvider implements StorageProvider {
	private static AppStorageProvider instance;

	public static AppStorageProvider getInstance() {
		// Created on the first call and returned on later calls; the private constructor blocks
		// other instances.
		if (instance == null) {
			synchronized (AppStorageProvider.class) {
				instance = new AppStorageProvider();
			}
		}
		return instance;
	}

	private AppStorageProvider() {
	}

	@Override
	public boolean isApp(String appId) {
		return WMLAppManager.getInstance().isApp(appId);
	}

	@Override
	public void loadApp(String appId, WMLAppManager.LoadAppCallback callback) {
		WMLAppManager.getInstance().loadApp(appId, callback);
	}

	public void prefetchApps(Set<String> appIds) {
		WMLAppManager.getInstance().prefetchApps(appIds);
	}

	@Override
	public void closeApp(String appId) {
		WMLAppManager.getInstance().closeApp(appId);
	}

	@Override
	public void deleteApp(String appId) {
		WMLAppManager.getInstance().deleteApp(appId);
	}

	public void setDamage(String appId, boolean isDamage) {
		WMLAppManager.getInstance().setDamage(appId, isDamage);
	}

	public void commitVisit(String appId) {
		WMLAppManager.getInstance().commitVisit(appId);
	}
}
