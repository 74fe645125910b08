package com.taobao.android.miniaudio.util;

import android.content.Context;

import java.io.File;

/**
 * Where the mini-app audio bridges keep their recordings: one folder in the app's cache.
 */
public class AudioStorage {

    public static final String AUDIO_FILE_NAME = "audio";

    /**
     * The audio folder with a trailing separator, created when missing.
     */
    public static String getAudioDir(Context context) {
        File dir = new File(context.getCacheDir(), AUDIO_FILE_NAME);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getBasePath(Context context) {
        return getAudioDir(context);
    }

    /**
     * A new recording's file name: the prefix and the current time, as an AAC file.
     */
    public static String createFileName(String prefix) {
        return prefix + "_" + System.currentTimeMillis() + ".aac";
    }
}
