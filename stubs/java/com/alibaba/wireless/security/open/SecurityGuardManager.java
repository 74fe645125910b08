/*
 * Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security.*, com.taobao.wireless.security.sdk.*,
 * com.taobao.securityjni), native code no registry serves. Here it keeps a local store in SharedPreferences
 * and encrypts with an AES key of its own, made on the device the first time; app keys come from the
 * assets file securityguard.properties (appkey.<index>=...) when the build ships one, else "". It decodes no
 * hidden value and makes up no key.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {
    private static final SecurityGuardManager sInstance = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", 1);
        }
        LocalSecurityStore.init(context);
        return sInstance;
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) throws SecException {
                getInstance(context);
                return 0;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putByteArray(String key, byte[] value) {
                return LocalSecurityStore.putBytes(key, value);
            }

            @Override
            public byte[] getByteArray(String key) {
                return LocalSecurityStore.getBytes(key);
            }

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

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                return LocalSecurityStore.appKey(index);
            }
        };
    }
}
