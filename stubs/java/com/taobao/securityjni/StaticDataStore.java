/*
 * Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security.*, com.taobao.wireless.security.sdk.*,
 * com.taobao.securityjni), native code no registry serves. Here it keeps a local store in SharedPreferences
 * and encrypts with an AES key of its own, made on the device the first time; app keys come from the
 * assets file securityguard.properties (appkey.<index>=...) when the build ships one, else "". It decodes no
 * hidden value and makes up no key.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.LocalSecurityStore;

public class StaticDataStore {

    public StaticDataStore(ContextWrapper context) {
        LocalSecurityStore.init(context);
    }

    public String getAppKeyByIndex(int index) {
        return LocalSecurityStore.appKey(index);
    }
}
