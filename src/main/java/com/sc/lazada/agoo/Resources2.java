/*
 * Gives the push code fixed names for its icon and notification-bar text resource ids by copying
 * each one from the app's generated R class.
 */
package com.sc.lazada.agoo;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the push code, under the names it uses; each is the app's R value.
 */
public final class Resources2 {

    /**
     * The nested classes follow R's own grouping, so callers write Resources2.drawable.x just as
     * they would write R.drawable.x.
     */
    public static final class drawable {
        public static final int ic_launcher_round = R.drawable.ic_launcher_round;
        public static final int ic_notify_small = R.drawable.ic_notify_small;
        public static final int ic_notify_small_21 = R.drawable.ic_notify_small_21;
    }

    public static final class string {
        public static final int enable_notification_bar_resident = R.string.enable_notification_bar_resident;
        public static final int lazada_me_show_notification_bar_title = R.string.lazada_me_show_notification_bar_title;
        public static final int lazada_me_show_notification_bar_content = R.string.lazada_me_show_notification_bar_content;
        public static final int lazada_me_notificaion_bar_ticker = R.string.lazada_me_notificaion_bar_ticker;
    }
}
