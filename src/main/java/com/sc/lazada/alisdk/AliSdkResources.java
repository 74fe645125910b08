/*
 * Maps the resource ids that the alisdk code needs onto the app's generated R fields. They are
 * grouped into nested classes by resource kind, so callers refer to these names rather than to R.
 */
package com.sc.lazada.alisdk;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the com.sc.lazada.alisdk code, under the names it uses; each is the app's R value
 * (foundation resources).
 */
public final class AliSdkResources {

    public static final class Colors {
        public static final int qn_66f2eada = R.color.qn_66f2eada;
        public static final int qn_99222222 = R.color.qn_99222222;
    }

    /**
     * Strings for the login loading state, the crop-image and upload-file permission requests, and
     * a failed share.
     */
    public static final class PluginStrings {
        public static final int lazada_login_loading = R.string.lazada_login_loading;
        public static final int lazada_plugin_cropiamge_permission_request_failed = R.string.lazada_plugin_cropiamge_permission_request_failed;
        public static final int lazada_plugin_cropimage_permission_request_hint = R.string.lazada_plugin_cropimage_permission_request_hint;
        public static final int lazada_plugin_uploadfile_permission_request_failed = R.string.lazada_plugin_uploadfile_permission_request_failed;
        public static final int lazada_plugin_uploadfile_permission_request_hint = R.string.lazada_plugin_uploadfile_permission_request_hint;
        public static final int lazada_share_failed = R.string.lazada_share_failed;
    }

    public static final class StringRes {
        public static final int lazada_im_tips_copy_voucher = R.string.lazada_im_tips_copy_voucher;
    }

    public static final class Styleable {
        /**
         * An int array reference to the attribute array that obtainStyledAttributes takes. It
         * shares R's array object rather than copying it.
         */
        public static final int[] radio = R.styleable.radio;
        /**
         * Index of the widthHeightRadio attribute within the radio array, used when reading that
         * attribute from the TypedArray.
         */
        public static final int radio_widthHeightRadio = R.styleable.radio_widthHeightRadio;
        public static final int radio_widthScreenRadio = R.styleable.radio_widthScreenRadio;
    }

    /**
     * Dimension ids for the multi-button dialog's item height and vertical spacing, plus a content
     * text size.
     */
    public static final class dimen {
        public static final int multi_btn_dialog_item_height = R.dimen.multi_btn_dialog_item_height;
        public static final int multi_btn_dialog_v_spacing = R.dimen.multi_btn_dialog_v_spacing;
        public static final int text_content = R.dimen.text_content;
    }

    public static final class drawable {
        public static final int multi_btns_selector = R.drawable.multi_btns_selector;
    }

    public static final class id {
        public static final int back = R.id.back;
        public static final int container_linear = R.id.container_linear;
        public static final int outside = R.id.outside;
    }

    public static final class layout {
        public static final int widget_multi_btns_dialog = R.layout.widget_multi_btns_dialog;
    }
}
