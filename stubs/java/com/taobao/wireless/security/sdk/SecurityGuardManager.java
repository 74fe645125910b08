// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; it decodes no string the app hid and hands back no secret of the maker.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.alibaba.wireless.security.open.LocalGuard;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private final LocalGuard guard;

    private SecurityGuardManager(Context context) {
        guard = LocalGuard.get(context);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                guard.put(key, value);
                return 1;
            }

            @Override
            public String getString(String key) {
                return guard.read(key);
            }

            @Override
            public void removeString(String key) {
                guard.remove(key);
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return new IDynamicDataEncryptComponent() {
            @Override
            public String dynamicEncrypt(String data) {
                return guard.encryptText(data);
            }

            @Override
            public String dynamicDecrypt(String data) {
                return guard.decryptText(data);
            }

            @Override
            public String dynamicDecryptDDp(String data) {
                return guard.decryptText(data);
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data) {
                return guard.encryptText(data);
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data) {
                return guard.decryptText(data);
            }
        };
    }
}
