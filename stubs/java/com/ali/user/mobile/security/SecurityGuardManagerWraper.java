// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the risk data each
// request carries; no security SDK runs here, so it holds the device id and the time only. Stored login
// history is encrypted with the SecurityGuard stand-in's local key; sign is an HMAC-SHA256 of the sorted
// fields under the app key (no secret of the maker).
package com.ali.user.mobile.security;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.alibaba.wireless.security.open.LocalGuard;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManagerWraper {
    public static Map<String, String> buildWSecurityData() {
        Map<String, String> data = new HashMap<>();
        data.put("utdid", AppInfo.getInstance().getUtdid());
        data.put("t", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    /** Encrypts text for the SDK's files; "" stays "". */
    public static String encode(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        return LocalGuard.get(DataProviderFactory.getApplicationContext()).encryptText(plain);
    }

    /** Reverses encode; null when the text is empty or was not written by encode. */
    public static String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return LocalGuard.get(DataProviderFactory.getApplicationContext()).decryptText(data);
    }

    public static String sign(String appKey, Map<String, String> fields, String authCode) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            content.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec((appKey == null ? "" : appKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
