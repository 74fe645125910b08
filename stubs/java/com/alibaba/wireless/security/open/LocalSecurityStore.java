/*
 * Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security.*, com.taobao.wireless.security.sdk.*,
 * com.taobao.securityjni), native code no registry serves. Here it keeps a local store in SharedPreferences
 * and encrypts with an AES key of its own, made on the device the first time; app keys come from the
 * assets file securityguard.properties (appkey.<index>=...) when the build ships one, else "". It decodes no
 * hidden value and makes up no key.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalSecurityStore {
    private static final String PREFS = "securityguard_local";
    private static final String KEY_PREFIX = "key_";
    private static final String DATA_PREFIX = "data_";

    private static Context sContext;

    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static SharedPreferences prefs() {
        if (sContext == null) {
            throw new IllegalStateException("SecurityGuard used before getInstance(context)");
        }
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device's own AES key for keyName, made on first use. */
    private static synchronized byte[] key(String keyName) {
        SharedPreferences sp = prefs();
        String stored = sp.getString(KEY_PREFIX + keyName, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        sp.edit().putString(KEY_PREFIX + keyName, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    public static byte[] encrypt(String keyName, byte[] plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(keyName), "AES"), new IvParameterSpec(iv));
        byte[] body = c.doFinal(plain);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public static byte[] decrypt(String keyName, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(keyName), "AES"), new IvParameterSpec(data, 0, 16));
        return c.doFinal(data, 16, data.length - 16);
    }

    public static String encryptString(String keyName, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            return Base64.encodeToString(encrypt(keyName, plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptString(String keyName, String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(decrypt(keyName, Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores value encrypted with the store's own key; null removes. */
    public static boolean putBytes(String name, byte[] value) {
        if (value == null) {
            return prefs().edit().remove(DATA_PREFIX + name).commit();
        }
        try {
            return prefs().edit().putString(DATA_PREFIX + name,
                    Base64.encodeToString(encrypt("store", value), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] getBytes(String name) {
        String stored = prefs().getString(DATA_PREFIX + name, null);
        if (stored == null) {
            return null;
        }
        try {
            return decrypt("store", Base64.decode(stored, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean remove(String name) {
        return prefs().edit().remove(DATA_PREFIX + name).commit();
    }

    /** appkey.<index> from assets/securityguard.properties, or "" when the build ships none. */
    public static String appKey(int index) {
        if (sContext == null) {
            return "";
        }
        Properties p = new Properties();
        try (InputStream in = sContext.getAssets().open("securityguard.properties")) {
            p.load(in);
        } catch (Exception e) {
            return "";
        }
        return p.getProperty("appkey." + index, "");
    }
}
