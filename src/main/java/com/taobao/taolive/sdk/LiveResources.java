package com.taobao.taolive.sdk;

/**
 * Resource ids the live SDK looks up by this holder's name (the module's R).
 */
public final class LiveResources {

    public static final class color {
        public static final int black = R.color.black;
    }

    public static final class string {
        public static final int taolive_background_audio_only_toast = R.string.taolive_background_audio_only_toast;
    }
}
