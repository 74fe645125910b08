/*
 * Re-exports the app's R resource ids in nested classes named drawable, id, layout and string, so
 * code that looks them up under AvsdkResources gets the app's own values. Each constant copies the
 * R field of the same name, so a rebuilt R is picked up without edits here.
 */
package com.taobao.taobaoavsdk;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of the video player's control bar under the names the live SDK uses for them; each
 * is the app's R value.
 */
public final class AvsdkResources {

    /**
     * Drawables for pause, start, full screen, play background and leaving full screen.
     */
    public static final class drawable {
        public static final int avsdk_video_btn_pause = R.drawable.avsdk_video_btn_pause;
        public static final int avsdk_video_btn_start = R.drawable.avsdk_video_btn_start;
        public static final int avsdk_video_fullscreen = R.drawable.avsdk_video_fullscreen;
        public static final int avsdk_video_play_bg = R.drawable.avsdk_video_play_bg;
        public static final int avsdk_video_unfullscreen = R.drawable.avsdk_video_unfullscreen;
    }

    /**
     * View ids inside the control bar layout, such as the seek bar, the play button and the two
     * time labels.
     */
    public static final class id {
        public static final int video_controller_current_time = R.id.video_controller_current_time;
        public static final int video_controller_fullscreen = R.id.video_controller_fullscreen;
        public static final int video_controller_layout = R.id.video_controller_layout;
        public static final int video_controller_play_btn = R.id.video_controller_play_btn;
        public static final int video_controller_play_layout = R.id.video_controller_play_layout;
        public static final int video_controller_seekBar = R.id.video_controller_seekBar;
        public static final int video_controller_total_time = R.id.video_controller_total_time;
    }

    /**
     * The one layout id: the bottom control bar.
     */
    public static final class layout {
        public static final int avsdk_video_bottom_controller = R.layout.avsdk_video_bottom_controller;
    }

    public static final class string {
        /**
         * The one string id, named as the default time text.
         */
        public static final int avsdk_defaulttime = R.string.avsdk_defaulttime;
    }
}
