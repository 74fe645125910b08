/*
 * Mirrors ids from the live-stream module's R class into nested holders named after resource
 * types: drawable, id, layout and string. Each field holds the same int as the R field of the same
 * name. Callers can write LivestreamResources.id.send_btn in place of R.id.send_btn.
 */
package com.sc.lazada.livestream;

/**
 * Resource ids the live pages look up by this holder's name (the module's R).
 */
public final class LivestreamResources {

    /**
     * Runs from favor_1 to favor_14 with no gaps. A new one needs both the drawable in R and a
     * field here.
     */
    public static final class drawable {
        public static final int favor_1 = R.drawable.favor_1;
        public static final int favor_2 = R.drawable.favor_2;
        public static final int favor_3 = R.drawable.favor_3;
        public static final int favor_4 = R.drawable.favor_4;
        public static final int favor_5 = R.drawable.favor_5;
        public static final int favor_6 = R.drawable.favor_6;
        public static final int favor_7 = R.drawable.favor_7;
        public static final int favor_8 = R.drawable.favor_8;
        public static final int favor_9 = R.drawable.favor_9;
        public static final int favor_10 = R.drawable.favor_10;
        public static final int favor_11 = R.drawable.favor_11;
        public static final int favor_12 = R.drawable.favor_12;
        public static final int favor_13 = R.drawable.favor_13;
        public static final int favor_14 = R.drawable.favor_14;
    }

    /**
     * The two fans_come_text_animation ids name separate views, each with its own id.
     */
    public static final class id {
        public static final int edit_text = R.id.edit_text;
        public static final int send_btn = R.id.send_btn;
        public static final int fans_come_layout = R.id.fans_come_layout;
        public static final int fans_come_text_animation1 = R.id.fans_come_text_animation1;
        public static final int fans_come_text_animation2 = R.id.fans_come_text_animation2;
    }

    /**
     * Renaming or removing one of these layouts in R makes this class stop compiling before any
     * caller does.
     */
    public static final class layout {
        public static final int lazada_live_input_dialog_layout = R.layout.lazada_live_input_dialog_layout;
        public static final int taolive_frame_message = R.layout.taolive_frame_message;
        public static final int laz_live_fans_join_layout = R.layout.laz_live_fans_join_layout;
    }

    /**
     * String resource ids, not text. Resolve them through getString on a Context or Resources.
     */
    public static final class string {
        public static final int lazlive_fans_come_in = R.string.lazlive_fans_come_in;
        public static final int lazlive_send_chat_hint = R.string.lazlive_send_chat_hint;
    }
}
