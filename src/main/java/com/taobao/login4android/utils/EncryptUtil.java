/*
 * Encrypts and decrypts strings through the SecurityGuardManager's dynamic data encryption
 * component, creating the shared manager lazily from the application context. Decryption falls
 * back to an empty string. Encryption falls back to the unchanged input and reports a null
 * component or an exception as a UT custom event on page "Page_Extend".
 */
package com.taobao.login4android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class EncryptUtil {

    /**
     * Shared by both methods; remains null until a non-null context arrives.
     */
    private static SecurityGuardManager securityGuardManager;
    private static final Object checkLock = new Object();

    private static void initSecurityGuardManager(Context context) {
        if (securityGuardManager == null && context != null) {
            // The second null check inside the lock stops two threads that both passed the outer
            // check from creating the manager twice.
            synchronized (checkLock) {
                if (securityGuardManager == null) {
                    securityGuardManager = SecurityGuardManager.getInstance(context.getApplicationContext());
                }
            }
        }
    }

    public static String decrypt(Context context, String decrpytedData) {

        if (!TextUtils.isEmpty(decrpytedData)) {
            LoginTLogAdapter.d(EventTracer.TAG, "decrpytedData = " + decrpytedData);
            initSecurityGuardManager(context);
            if (securityGuardManager != null) {
                try {
                    IDynamicDataEncryptComponent ddecComp = securityGuardManager.getDynamicDataEncryptComp();

                    if (ddecComp != null) {
                        // More than four characters with '&' as the fourth selects the DDp
                        // variant: "abc&xyz" goes to dynamicDecryptDDp, while "abc&" (length 4)
                        // goes to dynamicDecrypt.
                        if (decrpytedData.length() > 4 && decrpytedData.charAt(3) == '&') {
                            return ddecComp.dynamicDecryptDDp(decrpytedData);
                        } else {
                            return ddecComp.dynamicDecrypt(decrpytedData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for empty input, no manager, no component or an exception, so callers can't tell
        // a failure from an empty plaintext.
        return "";
    }


    public static String encrypt(Context context, String encrpytedData) {
        if (!TextUtils.isEmpty(encrpytedData)) {
            initSecurityGuardManager(context);
            if (securityGuardManager != null) {
                try {
                    IDynamicDataEncryptComponent ddecComp = securityGuardManager.getDynamicDataEncryptComp();
                    if (ddecComp != null) {
                        String temp = ddecComp.dynamicEncrypt(encrpytedData);
                        // An empty or null result from the component keeps the plaintext, so the
                        // caller gets back its input rather than an empty string.
                        return TextUtils.isEmpty(temp) ? encrpytedData : temp;
                    } else {
                        UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder("SessionManagerEncryptNull");
                        utCustomHitBuilder.setEventPage("Page_Extend");
                        UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
                    }
                } catch (Exception e) {
                    UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder("SessionManagerEncodeException");
                    utCustomHitBuilder.setEventPage("Page_Extend");
                    UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
                    e.printStackTrace();
                }
            }
        }


        return encrpytedData;
    }
}
