// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: whether an app is installed
// (PackageManager).
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class StringUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
