/*
 * Exposes resource ids of the shared resource module as int constants grouped by kind (drawable,
 * id, layout, style), so code in this package reads them through these nested classes instead of
 * R. Each constant is assigned straight from the matching R entry.
 */
package com.taobao.windmill.api.basic;

import com.taobao.windmill.res.R;

/**
 * Resource ids of the mini-app container under the names its callers use.
 */
public final class Resources2 {
    public static final class drawable {
        public static final int action_sheet_background = R.drawable.action_sheet_background;
        public static final int location_point = R.drawable.location_point;
    }

    public static final class id {
        /**
         * Names mirror the R entries one to one, as spelled there, so a resource renamed in R must
         * be renamed here too or this class stops compiling.
         */
        public static final int action_sheet_cancle = R.id.action_sheet_cancle;
        public static final int action_sheet_content = R.id.action_sheet_content;
        public static final int action_sheet_title = R.id.action_sheet_title;
        public static final int desc = R.id.desc;
        public static final int title = R.id.title;
    }

    public static final class layout {
        public static final int action_sheet_item = R.layout.action_sheet_item;
        public static final int action_sheet_layout = R.layout.action_sheet_layout;
        public static final int custom_info_window = R.layout.custom_info_window;
    }

    public static final class style {
        public static final int ActionSheetAnimation = R.style.ActionSheetAnimation;
    }
}
