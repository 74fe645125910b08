// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; app keys come from the assets file securityguard.properties
// (appkey.<index>=...) when the build ships one, else "". It decodes no string the app hid and hands
// back no secret of the maker.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The local key, AES-CBC with a random IV, and the preferences-backed dynamic store. */
public final class LocalGuard {
    private static final String PREFS = "security_guard_local";
    private static LocalGuard instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    private LocalGuard(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("_key", null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs.edit().putString("_key", stored).apply();
        }
        key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public static synchronized LocalGuard get(Context context) {
        if (instance == null) {
            instance = new LocalGuard(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public byte[] encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    public String encryptText(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] out = encrypt(plain.getBytes(StandardCharsets.UTF_8));
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decryptText(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] out = decrypt(Base64.decode(data, Base64.NO_WRAP));
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void put(String name, String value) {
        prefs.edit().putString("d_" + name, encryptText(value)).apply();
    }

    public String read(String name) {
        return decryptText(prefs.getString("d_" + name, null));
    }

    public void remove(String name) {
        prefs.edit().remove("d_" + name).apply();
    }

    /** The app key at index from the build's securityguard.properties, "" when none is shipped. */
    public String appKey(int index) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("securityguard.properties")) {
            p.load(in);
        } catch (Exception e) {
            return "";
        }
        return p.getProperty("appkey." + index, "");
    }
}
