/*
 * Copies ids from the app's R class into holders named color, id, layout and string. Each field
 * holds the same int as the R field of the same name. A renamed or removed resource stops this
 * class compiling.
 */
package com.sc.lazada.log;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the com.sc.lazada.log code, under the names it uses; each is the app's R value
 * (foundation resources).
 */
public final class Res {

    /**
     * These are color resource ids, not color values, so resolve them through a Context or
     * Resources before painting.
     */
    public static final class color {
        public static final int qn_fead0c = R.color.qn_fead0c;
        public static final int qn_ff0000 = R.color.qn_ff0000;
        public static final int white = R.color.white;
    }

    /**
     * Names such as btn_tarck and btn_Debug_log keep R's exact spelling and case, because each
     * must match its R field.
     */
    public static final class id {
        public static final int btn_Debug_log = R.id.btn_Debug_log;
        public static final int btn_Error_log = R.id.btn_Error_log;
        public static final int btn_Info_log = R.id.btn_Info_log;
        public static final int btn_Time_log = R.id.btn_Time_log;
        public static final int btn_tarck = R.id.btn_tarck;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_debugclose = R.id.iv_debugclose;
        public static final int iv_debughand = R.id.iv_debughand;
        public static final int iv_upload = R.id.iv_upload;
        public static final int lrly_log_show_layout = R.id.lrly_log_show_layout;
        public static final int lrly_tab = R.id.lrly_tab;
        public static final int lv_logInfo = R.id.lv_logInfo;
        public static final int tv_log = R.id.tv_log;
    }

    public static final class layout {
        public static final int debug_float_layout = R.layout.debug_float_layout;
        public static final int debug_widget_info_item = R.layout.debug_widget_info_item;
    }

    /**
     * lazada_global_cancel, lazada_global_confirm and lazada_me_upload_logs_tips also appear in
     * MeResources.StringRes2 with the same values.
     */
    public static final class string {
        public static final int lazada_global_cancel = R.string.lazada_global_cancel;
        public static final int lazada_global_confirm = R.string.lazada_global_confirm;
        public static final int lazada_me_upload_logs_tips = R.string.lazada_me_upload_logs_tips;
    }
}
