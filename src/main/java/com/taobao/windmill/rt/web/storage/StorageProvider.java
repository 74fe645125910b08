/*
 * Declares the package store's operations: check whether an app is stored, load it with the result
 * delivered to a callback, close it and delete it.
 */
package com.taobao.windmill.rt.web.storage;

import android.taobao.windvane.packageapp.zipapp.utils.WMLAppManager;

/**
 * Local store of mini-app packages.
 */
public interface StorageProvider {
    boolean isApp(String appId);

    void loadApp(String appId, WMLAppManager.LoadAppCallback callback);

    void closeApp(String appId);

    void deleteApp(String appId);
}
