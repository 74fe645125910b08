/*
 * Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security.*, com.taobao.wireless.security.sdk.*,
 * com.taobao.securityjni), native code no registry serves. Here it keeps a local store in SharedPreferences
 * and encrypts with an AES key of its own, made on the device the first time; app keys come from the
 * assets file securityguard.properties (appkey.<index>=...) when the build ships one, else "". It decodes no
 * hidden value and makes up no key.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.alibaba.wireless.security.open.LocalSecurityStore;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {
    private static final SecurityGuardManager sInstance = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        LocalSecurityStore.init(context);
        return sInstance;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String keyName, String data) {
                return LocalSecurityStore.encryptString(keyName, data);
            }

            @Override
            public String staticSafeDecrypt(int mode, String keyName, String data) {
                return LocalSecurityStore.decryptString(keyName, data);
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) {
                return LocalSecurityStore.encryptString("dynamic", data);
            }

            @Override
            public String dynamicDecrypt(String data) {
                return LocalSecurityStore.decryptString("dynamic", data);
            }

            @Override
            public String dynamicDecryptDDp(String data) {
                return LocalSecurityStore.decryptString("dynamic", data);
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                try {
                    return LocalSecurityStore.putBytes(key, value == null ? null : value.getBytes("UTF-8")) ? 1 : 0;
                } catch (java.io.UnsupportedEncodingException e) {
                    return 0;
                }
            }

            @Override
            public String getString(String key) {
                byte[] b = LocalSecurityStore.getBytes(key);
                try {
                    return b == null ? null : new String(b, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }

            @Override
            public void removeString(String key) {
                LocalSecurityStore.remove(key);
            }
        };
    }
}
