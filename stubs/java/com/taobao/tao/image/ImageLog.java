// Stand-in for the image library's log (Phenix / image strategy, not served): formats the message
// and writes it to logcat.
package com.taobao.tao.image;

import android.util.Log;

public class ImageLog {
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
