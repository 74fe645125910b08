/*
 * Holds one static method taking a context and a permission name; its body is empty.
 */
package com.zalnotra.android.videoenable.utils;

import android.content.Context;

public class PermissionUtils {

    public static void requestIfNeed(Context context, String permission) {
    }
}
