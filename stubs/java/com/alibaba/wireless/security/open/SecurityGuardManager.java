// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; it decodes no string the app hid and hands back no secret of the maker.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.util.Base64;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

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

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) throws SecException {
                if (context == null) {
                    throw new SecException("no context", 101);
                }
                getInstance(context);
                return 0;
            }
        };
    }

    /** App keys by index from the build's securityguard.properties (LocalGuard), "" when none. */
    public com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent getStaticDataStoreComp() {
        return new com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                // authCode is ignored here; the SDK uses it to pick the security image the key is
                // read from.
                return guard.appKey(index);
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putByteArray(String key, byte[] value) {
                guard.put(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
                return true;
            }

            @Override
            public byte[] getByteArray(String key) {
                String v = guard.read(key);
                return v == null ? null : Base64.decode(v, Base64.NO_WRAP);
            }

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

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data) {
                // Mode and key are ignored here, and all three methods use the one local key,
                // whereas the SDK picks the algorithm by mode and the key by name.
                return guard.encryptText(data);
            }

            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String extra) {
                return guard.encryptText(data);
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data, String extra) {
                return guard.decryptText(data);
            }
        };
    }
}
