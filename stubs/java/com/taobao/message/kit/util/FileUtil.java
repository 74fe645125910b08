/*
 * Stand-in for the message SDK's FileUtil (no registry serves it): the folder the SDK keeps files in.
 */
package com.taobao.message.kit.util;

import android.content.Context;

public class FileUtil {
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
