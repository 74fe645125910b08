/*
 * Re-exports a fixed set of ids from the R class of this package, grouped into nested classes
 * named like R's own inner classes. Album and edit code therefore writes AppResources.id.image in
 * the same shape as R.id.image. Each field is a direct copy of an R field of the same name, so a
 * resource removed or renamed in R stops this class from compiling.
 */
package com.taobao.android.pissarro;

/**
 * Resource ids the album and photo-edit screens use under their own holder names; each is the
 * app's R value.
 */
public final class AppResources {
    /**
     * The lower-case holder names mirror R's inner class names, so call sites read exactly as they
     * would against R.
     */
    public static final class color {
        public static final int pissarro_orange = R.color.pissarro_orange;
    }

    /**
     * Only the ids listed here can be reached through this holder; any other view id must still
     * come from R directly.
     */
    public static final class id {
        public static final int album_cover = R.id.album_cover;
        public static final int album_display_name = R.id.album_display_name;
        public static final int album_total = R.id.album_total;
        public static final int bottom_image = R.id.bottom_image;
        public static final int filter_image = R.id.filter_image;
        public static final int filter_name = R.id.filter_name;
        public static final int image = R.id.image;
        public static final int mask_layer_image = R.id.mask_layer_image;
        public static final int message = R.id.message;
    }

    public static final class layout {
        public static final int pissarro_album_item = R.layout.pissarro_album_item;
        public static final int pissarro_bottom_filter_item = R.layout.pissarro_bottom_filter_item;
        public static final int pissarro_bottom_item = R.layout.pissarro_bottom_item;
        public static final int pissarro_camera_countdown = R.layout.pissarro_camera_countdown;
        public static final int pissarro_camera_mask_layer = R.layout.pissarro_camera_mask_layer;
        public static final int pissarro_posture_item = R.layout.pissarro_posture_item;
        public static final int pissarro_progress_dialog = R.layout.pissarro_progress_dialog;
    }

    public static final class string {
        /**
         * These field names repeat the R names letter for letter, so renaming either side alone
         * breaks the build.
         */
        public static final int piossrro_posture_error = R.string.piossrro_posture_error;
        public static final int piossrro_posture_init_error = R.string.piossrro_posture_init_error;
        public static final int pissarro_album_total = R.string.pissarro_album_total;
    }

    public static final class style {
        /**
         * Style ids are copied like the others, under the same name R uses.
         */
        public static final int Widget_Progress_Dialog = R.style.Widget_Progress_Dialog;
    }
}
