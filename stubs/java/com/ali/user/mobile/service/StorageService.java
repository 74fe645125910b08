// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the SDK's key-value
// store, kept encrypted by the SecurityGuard stand-in's local store.
package com.ali.user.mobile.service;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.wireless.security.open.LocalGuard;

public class StorageService {
    private static final String PREFIX = "aliuser_store_";

    public String get(String key) {
        return LocalGuard.get(DataProviderFactory.getApplicationContext()).read(PREFIX + key);
    }

    public void put(String key, String value) {
        LocalGuard.get(DataProviderFactory.getApplicationContext()).put(PREFIX + key, value);
    }

    public void remove(String key) {
        LocalGuard.get(DataProviderFactory.getApplicationContext()).remove(PREFIX + key);
    }
}
