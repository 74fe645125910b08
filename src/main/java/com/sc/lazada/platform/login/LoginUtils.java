/*
 * Static helpers for the login flow: first-login flags in the "loginshare" preferences, launching
 * the login route, a loose email check, and a ";"-separated list of recent emails. That list can
 * be serialized into Security Guard's dynamic data store with saveEmailData and read back with
 * loadEmailData using the same key.
 */
package com.sc.lazada.platform.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.PrefCache;
import com.sc.lazada.kit.util.SpUtils;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.net.StorageUtils;

public class LoginUtils {

    private static final String PREFS_NAME = "loginshare";
    private static final String KEY = "first_login";

    /**
     * Returns true if either the shared first_login flag or the caller's own key is set; a missing
     * flag counts as false.
     */
    public static boolean isFirstLogin(String key){
        return SpUtils.getBoolean(PREFS_NAME, KEY, false)
                || SpUtils.getBoolean(PREFS_NAME, key, false);
    }

    public static void markFirstLogin(){
        // Sets only the shared first_login flag, and writes it through PrefCache rather than
        // SpUtils.
        PrefCache.getInstance().put(PREFS_NAME, KEY, true);
    }

    public static void startLoginActivity(Context context) {
        // NEW_TASK lets a non-activity context such as the application context start the screen;
        // CLEAR_TOP removes activities above an existing login screen in the task.
        Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("login"))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    public static boolean isValidEmail(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        // Only checks that both characters occur somewhere, so "a.b@c" passes and "a@b" fails.
        return input.contains("@") && input.contains(".");
    }

    /**
     * Puts email first and keeps at most four older entries, skipping any equal to email. Example:
     * email "x" with history "a;x;b;c;d" gives "x;" then "a;", skips "x", then "b;", then "c" with
     * no separator at index 3, then stops at index 4, giving "x;a;b;c".
     */
    public static String appendEmailHistory(String email, String history){
        if(TextUtils.isEmpty(history)){
            return email;
        }

        String[] array = history.split(";");
        int length = array.length;
        StringBuilder builder = new StringBuilder();
        builder.append(email).append(";");
        for(int i = 0; i < length; i++){
            // Only indexes 0 to 3 of the history are examined, so the result holds at most five
            // entries including the new one.
            if(i >= 4){
                // 最多保留4位
                break;
            }
            if(!email.equals(array[i])){
                builder.append(array[i]);
                // The separator is left off only at index 3. If index 3 was the skipped duplicate,
                // a trailing ";" remains: "a;b;c;x" with email "x" gives "x;a;b;c;".
                if(i != 3) {
                    builder.append(";");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 保存邮箱历史信息(加密)--开始
     */
    public static void saveEmailData(String key, Object value){
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext.getContext());
            if (securityGuardManager != null) {
                IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp != null){
                    boolean ret = dynamicDataStoreComp.putByteArray(key, StorageUtils.serialize(value));
                    StorageUtils.LazadaCoreDao.debug("panda", "saveEmailData ret = " + ret);
                }
            }
        } catch (SecException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when the key has no data, when the manager or component is null, or on
     * SecException. Otherwise the caller must cast the result back to the type it saved.
     */
    public static Object loadEmailData(String key){
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext.getContext());
            if (securityGuardManager != null) {
                IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp != null){
                    byte[] ret = dynamicDataStoreComp.getByteArray(key);
                    if(ret != null) {
                        return StorageUtils.deserialize(ret);
                    }
                }
            }
        } catch (SecException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 保存邮箱历史信息(加密)--结束
     */
}
