/*
 * Gives the plug-in glue code fixed names for the app's resource ids. Every field is a static
 * final int set to the R field of the same name and kind, so AppResources.IdRes.pager and
 * R.id.pager hold the same number. The nested classes group the ids by kind, and several kinds
 * appear in more than one group: drawables in DrawableRes, ModuleDrawables and drawable; view ids
 * in IdRes and id; layouts in LayoutRes and layout; colors in ModuleColors and color; strings in
 * ModuleStrings. Nothing here is computed or changes at run time. Renaming or deleting a resource
 * stops the matching field from compiling, so stale references fail at build time.
 */
package com.sc.lazada.alisdk.qap;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the app's plug-in glue (com.sc.lazada.alisdk.qap) under the names it uses; each is the app's R value.
 */
public final class AppResources {
    /**
     * Drawables for the photo editor's bottom panel: a delete icon and four drawables whose names
     * match the adjust, brightness, contrast and saturation titles in ModuleStrings. Each field
     * must point into R.drawable, because drawable-taking APIs resolve the int only among
     * drawables, and an id from another R class would not resolve as one.
     */
    public static final class DrawableRes {
        public static final int ic_photo_delete_white = R.drawable.ic_photo_delete_white;
        public static final int photo_editor_bottom_operations_selector_adjust = R.drawable.photo_editor_bottom_operations_selector_adjust;
        public static final int photo_editor_bottom_operations_selector_brightness = R.drawable.photo_editor_bottom_operations_selector_brightness;
        public static final int photo_editor_bottom_operations_selector_contrast = R.drawable.photo_editor_bottom_operations_selector_contrast;
        public static final int photo_editor_bottom_operations_selector_saturation = R.drawable.photo_editor_bottom_operations_selector_saturation;
    }

    /**
     * View ids, all taken from R.id. An id finds a view with findViewById only inside a layout
     * that declares it, so adding a field here adds no view to any layout; it only gives an
     * existing id a name in this class.
     */
    public static final class IdRes {
        public static final int clip_image_view = R.id.clip_image_view;
        public static final int editor_filter_recycler = R.id.editor_filter_recycler;
        public static final int img_dot1 = R.id.img_dot1;
        public static final int img_dot2 = R.id.img_dot2;
        public static final int img_editor_filter = R.id.img_editor_filter;
        public static final int img_editor_filter_container = R.id.img_editor_filter_container;
        public static final int img_editor_operation = R.id.img_editor_operation;
        public static final int img_editor_operation_cancel_container = R.id.img_editor_operation_cancel_container;
        public static final int img_editor_operation_confirm_container = R.id.img_editor_operation_confirm_container;
        public static final int img_editor_operation_container = R.id.img_editor_operation_container;
        public static final int img_picture = R.id.img_picture;
        public static final int iv_change_avatar = R.id.iv_change_avatar;
        public static final int lyt_bottom_container = R.id.lyt_bottom_container;
        public static final int lyt_photo_editor_root = R.id.lyt_photo_editor_root;
        public static final int magic_image_view = R.id.magic_image_view;
        /**
         * pager and the id group's viewpager are different R.id fields with different values, so a
         * view declared with one is not found by the other.
         */
        public static final int pager = R.id.pager;
        public static final int photoViewContainer = R.id.photoViewContainer;
        public static final int photo_editor_operation_icon = R.id.photo_editor_operation_icon;
        public static final int photo_editor_operation_seek_bar = R.id.photo_editor_operation_seek_bar;
        public static final int photo_editor_operation_title = R.id.photo_editor_operation_title;
        public static final int photo_editor_operation_value = R.id.photo_editor_operation_value;
        public static final int photo_editor_undo_redo_container = R.id.photo_editor_undo_redo_container;
        /**
         * title_bar also appears in the lower-case id group, set from the same R.id.title_bar, so
         * IdRes.title_bar and id.title_bar are equal and either can be used.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int title_editor_redo = R.id.title_editor_redo;
        public static final int title_editor_undo = R.id.title_editor_undo;
    }

    /**
     * Layout ids for inflating the editor, its bottom operation panel, the photo preview and one
     * operation item. The field names must match the R.layout fields exactly, or the class does
     * not compile.
     */
    public static final class LayoutRes {
        public static final int lyt_photo_eidtor = R.layout.lyt_photo_eidtor;
        public static final int lyt_photo_eidtor_bottom_op_panel = R.layout.lyt_photo_eidtor_bottom_op_panel;
        public static final int lyt_photo_preview = R.layout.lyt_photo_preview;
        public static final int photo_editor_operation_item_layout = R.layout.photo_editor_operation_item_layout;
    }

    /**
     * Colors used by the module, taken from the app's R.color rather than the platform's.
     */
    public static final class ModuleColors {
        /**
         * Read from the app's own R.color.transparent, not android.R.color.transparent, so the
         * value is whatever color the app defines under that name.
         */
        public static final int transparent = R.color.transparent;
    }

    /**
     * Thumbnail drawables for filters, 42 in all. ModuleStrings also lists 42 filter_ names, but
     * the two sets do not match name for name. Only the thumbnails include beauty and original,
     * only the strings include none and skinwhiten, and paired entries can differ in their suffix
     * (filter_thumb_1977 against filter_n1977, filter_thumb_xpro against filter_xproii). Code that
     * pairs a thumbnail with a name therefore needs an explicit table and cannot build one
     * resource name from the other.
     */
    public static final class ModuleDrawables {
        public static final int filter_thumb_1977 = R.drawable.filter_thumb_1977;
        public static final int filter_thumb_amoro = R.drawable.filter_thumb_amoro;
        public static final int filter_thumb_antique = R.drawable.filter_thumb_antique;
        public static final int filter_thumb_beauty = R.drawable.filter_thumb_beauty;
        public static final int filter_thumb_blackcat = R.drawable.filter_thumb_blackcat;
        public static final int filter_thumb_brannan = R.drawable.filter_thumb_brannan;
        public static final int filter_thumb_brooklyn = R.drawable.filter_thumb_brooklyn;
        public static final int filter_thumb_calm = R.drawable.filter_thumb_calm;
        public static final int filter_thumb_cool = R.drawable.filter_thumb_cool;
        public static final int filter_thumb_crayon = R.drawable.filter_thumb_crayon;
        public static final int filter_thumb_earlybird = R.drawable.filter_thumb_earlybird;
        public static final int filter_thumb_emerald = R.drawable.filter_thumb_emerald;
        public static final int filter_thumb_evergreen = R.drawable.filter_thumb_evergreen;
        public static final int filter_thumb_fairytale = R.drawable.filter_thumb_fairytale;
        public static final int filter_thumb_freud = R.drawable.filter_thumb_freud;
        public static final int filter_thumb_healthy = R.drawable.filter_thumb_healthy;
        public static final int filter_thumb_hefe = R.drawable.filter_thumb_hefe;
        public static final int filter_thumb_hudson = R.drawable.filter_thumb_hudson;
        public static final int filter_thumb_inkwell = R.drawable.filter_thumb_inkwell;
        public static final int filter_thumb_kevin = R.drawable.filter_thumb_kevin;
        public static final int filter_thumb_latte = R.drawable.filter_thumb_latte;
        public static final int filter_thumb_lomo = R.drawable.filter_thumb_lomo;
        public static final int filter_thumb_nashville = R.drawable.filter_thumb_nashville;
        public static final int filter_thumb_nostalgia = R.drawable.filter_thumb_nostalgia;
        public static final int filter_thumb_original = R.drawable.filter_thumb_original;
        public static final int filter_thumb_piaxr = R.drawable.filter_thumb_piaxr;
        public static final int filter_thumb_rise = R.drawable.filter_thumb_rise;
        public static final int filter_thumb_romance = R.drawable.filter_thumb_romance;
        public static final int filter_thumb_sakura = R.drawable.filter_thumb_sakura;
        public static final int filter_thumb_sierra = R.drawable.filter_thumb_sierra;
        public static final int filter_thumb_sketch = R.drawable.filter_thumb_sketch;
        public static final int filter_thumb_sunrise = R.drawable.filter_thumb_sunrise;
        public static final int filter_thumb_sunset = R.drawable.filter_thumb_sunset;
        public static final int filter_thumb_sutro = R.drawable.filter_thumb_sutro;
        public static final int filter_thumb_sweets = R.drawable.filter_thumb_sweets;
        public static final int filter_thumb_tender = R.drawable.filter_thumb_tender;
        public static final int filter_thumb_toastero = R.drawable.filter_thumb_toastero;
        public static final int filter_thumb_valencia = R.drawable.filter_thumb_valencia;
        public static final int filter_thumb_walden = R.drawable.filter_thumb_walden;
        public static final int filter_thumb_warm = R.drawable.filter_thumb_warm;
        public static final int filter_thumb_whitecat = R.drawable.filter_thumb_whitecat;
        public static final int filter_thumb_xpro = R.drawable.filter_thumb_xpro;
    }

    /**
     * String ids for the photo editor, attachment and file viewing, save and download messages,
     * permission prompts and the filter names. Every field must come from R.string so that it can
     * be passed to getString or to TextView.setText(int).
     */
    public static final class ModuleStrings {
        public static final int uc_core_key = R.string.uc_core_key;
        public static final int actionbar_delete = R.string.actionbar_delete;
        public static final int attachment_detail_save_img = R.string.attachment_detail_save_img;
        public static final int attachment_sdcard_not_exist = R.string.attachment_sdcard_not_exist;
        public static final int attachment_view_data_is_download_error = R.string.attachment_view_data_is_download_error;
        public static final int attachment_view_data_is_null = R.string.attachment_view_data_is_null;
        public static final int attachment_view_file_param_is_null = R.string.attachment_view_file_param_is_null;
        public static final int cancel = R.string.cancel;
        public static final int common_reload = R.string.common_reload;
        public static final int download_error_sdcard_not_exist = R.string.download_error_sdcard_not_exist;
        public static final int download_no_app_can_open_file = R.string.download_no_app_can_open_file;
        public static final int ecloud_preparing_data = R.string.ecloud_preparing_data;
        public static final int file_can_not_open = R.string.file_can_not_open;
        public static final int filter_Earlybird = R.string.filter_Earlybird;
        public static final int filter_amaro = R.string.filter_amaro;
        public static final int filter_antique = R.string.filter_antique;
        public static final int filter_blackcat = R.string.filter_blackcat;
        public static final int filter_brannan = R.string.filter_brannan;
        public static final int filter_brooklyn = R.string.filter_brooklyn;
        public static final int filter_calm = R.string.filter_calm;
        public static final int filter_cool = R.string.filter_cool;
        public static final int filter_crayon = R.string.filter_crayon;
        public static final int filter_emerald = R.string.filter_emerald;
        public static final int filter_evergreen = R.string.filter_evergreen;
        public static final int filter_fairytale = R.string.filter_fairytale;
        public static final int filter_freud = R.string.filter_freud;
        public static final int filter_healthy = R.string.filter_healthy;
        public static final int filter_hefe = R.string.filter_hefe;
        public static final int filter_hudson = R.string.filter_hudson;
        public static final int filter_inkwell = R.string.filter_inkwell;
        public static final int filter_kevin = R.string.filter_kevin;
        public static final int filter_latte = R.string.filter_latte;
        public static final int filter_lomo = R.string.filter_lomo;
        public static final int filter_n1977 = R.string.filter_n1977;
        public static final int filter_nashville = R.string.filter_nashville;
        public static final int filter_none = R.string.filter_none;
        public static final int filter_nostalgia = R.string.filter_nostalgia;
        public static final int filter_pixar = R.string.filter_pixar;
        public static final int filter_rise = R.string.filter_rise;
        public static final int filter_romance = R.string.filter_romance;
        public static final int filter_sakura = R.string.filter_sakura;
        public static final int filter_sierra = R.string.filter_sierra;
        public static final int filter_sketch = R.string.filter_sketch;
        public static final int filter_skinwhiten = R.string.filter_skinwhiten;
        public static final int filter_sunrise = R.string.filter_sunrise;
        public static final int filter_sunset = R.string.filter_sunset;
        public static final int filter_sutro = R.string.filter_sutro;
        public static final int filter_sweets = R.string.filter_sweets;
        public static final int filter_tender = R.string.filter_tender;
        public static final int filter_toastero = R.string.filter_toastero;
        public static final int filter_valencia = R.string.filter_valencia;
        public static final int filter_walden = R.string.filter_walden;
        public static final int filter_warm = R.string.filter_warm;
        public static final int filter_whitecat = R.string.filter_whitecat;
        public static final int filter_xproii = R.string.filter_xproii;
        public static final int lazada_im_save = R.string.lazada_im_save;
        public static final int lazada_im_save_failed = R.string.lazada_im_save_failed;
        public static final int lazada_im_save_success = R.string.lazada_im_save_success;
        public static final int lazada_message_page_not_available = R.string.lazada_message_page_not_available;
        /**
         * The permission strings hold a request hint and two failure messages, one for file data
         * and one for picture selection. Each is its own resource, so changing one text leaves the
         * others as they are.
         */
        public static final int lazada_plugin_getfiledata_permission_request_failed = R.string.lazada_plugin_getfiledata_permission_request_failed;
        public static final int lazada_plugin_getfiledata_permission_request_hint = R.string.lazada_plugin_getfiledata_permission_request_hint;
        public static final int lazada_plugin_selectpic_permission_request_failed = R.string.lazada_plugin_selectpic_permission_request_failed;
        public static final int operator_canceled = R.string.operator_canceled;
        /**
         * The done label and four operation titles. The four titles line up with the four
         * operation drawables in DrawableRes.
         */
        public static final int photo_editor_done = R.string.photo_editor_done;
        public static final int photo_editor_operation_adjust = R.string.photo_editor_operation_adjust;
        public static final int photo_editor_operation_brightness = R.string.photo_editor_operation_brightness;
        public static final int photo_editor_operation_contrast = R.string.photo_editor_operation_contrast;
        public static final int photo_editor_operation_saturation = R.string.photo_editor_operation_saturation;
        /**
         * This save success/failure pair and the earlier save pair are separate resources, so
         * changing one message text does not change the other.
         */
        public static final int save_image_failed = R.string.save_image_failed;
        public static final int save_image_ok = R.string.save_image_ok;
        public static final int ut_spm_a = R.string.ut_spm_a;
    }

    /**
     * The lower-case nested classes mirror R's own inner class names, so code written against
     * R.color.x can switch to AppResources.color.x by changing only the outer class. The same
     * holds for drawable, id and layout below.
     */
    public static final class color {
        public static final int qn_3a434d = R.color.qn_3a434d;
        public static final int qn_8e969c = R.color.qn_8e969c;
    }

    /**
     * A further group of R.drawable ids, apart from DrawableRes and ModuleDrawables. All three
     * groups read from the same R.drawable, so which group holds an id changes no value.
     */
    public static final class drawable {
        public static final int ic_mxdc_more = R.drawable.ic_mxdc_more;
        public static final int img_status_error = R.drawable.img_status_error;
        public static final int jdy_widget_default_pic = R.drawable.jdy_widget_default_pic;
    }

    /**
     * View ids in the lower-case group, all from R.id like those in IdRes. Fields with different
     * names here map to different ids, even when they sound alike.
     */
    public static final class id {
        public static final int btn_action = R.id.btn_action;
        public static final int img_status = R.id.img_status;
        public static final int pop_save_btn = R.id.pop_save_btn;
        public static final int tempValue = R.id.tempValue;
        /**
         * Same value as IdRes.title_bar, since both read R.id.title_bar.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int txt_status_tip = R.id.txt_status_tip;
        public static final int viewpager = R.id.viewpager;
    }

    /**
     * Layout ids kept apart from LayoutRes but read from the same R.layout, so either class gives
     * the same number for a given layout.
     */
    public static final class layout {
        public static final int item_ecloud_file_preview_layout = R.layout.item_ecloud_file_preview_layout;
        public static final int lyt_date_picker_item = R.layout.lyt_date_picker_item;
        public static final int lyt_status = R.layout.lyt_status;
    }
}
