/*
 * Resolves drawable and color resource ids for the chat screen, asking the message UI params
 * provider held by ConfigManager first and falling back to ids from UiResources. Every getter has
 * the same shape: start at 0, take the provider's value when a provider is registered, then treat
 * zero or below as unset. Bubble, text and color getters substitute one fixed default. The more,
 * send and expression icons choose between seller_ and buyer_ defaults by ImConfig's debug flag.
 * The camera, photo, product and order getters have no fallback.
 */
package com.zalnotra.msg.ui.util;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.kit.ConfigManager;

/**
 * Stateless. Each call looks the provider up again through ConfigManager, so a provider registered
 * after startup is used on the next call.
 */
public class ChatUiResources {
    public static int getRightBubbleBackgroundResource() {
        int right = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            right = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getRightBubbleBackgroundResource();
        }
        // A provider value of 0 or a negative id both fall through to the default. For example, a
        // provider returning 0 yields chat_from_bg_normal.
        if (right <= 0) {
            right = UiResources.Drawable2.chat_from_bg_normal;
        }
        return right;
    }

    public static int getLeftBubbleBackgroundResource() {
        int left = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            left = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getLeftBubbleBackgroundResource();
        }
        if (left <= 0) {
            // The left bubble and the left text view share the same default, chatto_bg. The right
            // side uses two different defaults.
            left = UiResources.Drawable2.chatto_bg;
        }
        return left;
    }

    public static int getRightTextBackgroundResource() {
        int rightText = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            rightText = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getRightTextMessageViewBackgroundResource();
        }

        // The right text view has its own default, chatfrom_bg_text, distinct from the right
        // bubble's chat_from_bg_normal.
        if (rightText <= 0) {
            rightText = UiResources.Drawable2.chatfrom_bg_text;
        }
        return rightText;
    }

    public static int getLeftTextBackgroundResource() {
        int leftText = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            leftText = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getLeftTextMessageViewBackgroundResource();
        }
        if (leftText <= 0) {
            leftText = UiResources.Drawable2.chatto_bg;
        }
        return leftText;
    }

    public static int getRightTextMessageViewTextColor() {
        int rightTextColor = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            rightTextColor = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getRightTextMessageViewTextColor();
        }

        // Any non-positive value from the provider is replaced with the default right-side text
        // color resource.
        if (rightTextColor <= 0) {
            rightTextColor = UiResources.Color.chatting_msg_text_content_color_right;
        }
        return rightTextColor;
    }

    public static int getLeftTextTextColor() {
        int leftTextColor = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            leftTextColor = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getLeftTextMessageViewTextcolor();
        }

        // Same rule as the right side, with the left-side default color resource.
        if (leftTextColor <= 0) {
            leftTextColor = UiResources.Color.chatting_msg_text_content_color_left;
        }
        return leftTextColor;
    }

    public static int getChatMoreIcon() {
        int chatMoreIcon = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            chatMoreIcon = ConfigManager.getInstance()
                    .getMsgUIParamsProvider().getChatMoreIcon();
        }

        // With no usable provider value, ImConfig's debug flag decides the default: debug gives
        // the seller_ icon, otherwise the buyer_ icon. The same split is used for the send and
        // expression icons.
        if (chatMoreIcon <= 0) {
            if (ImConfig.getInstance().isDebug()) {
                chatMoreIcon = UiResources.Drawable2.seller_plus;
            } else {
                chatMoreIcon = UiResources.Drawable2.buyer_plus;
            }
        }
        return chatMoreIcon;
    }

    public static int getChatSendIcon() {
        int chatSendIcon = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            chatSendIcon = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getChatSendIcon();
        }

        if (chatSendIcon <= 0) {
            if (ImConfig.getInstance().isDebug()) {
                chatSendIcon = UiResources.Drawable2.seller_send;
            } else {
                chatSendIcon = UiResources.Drawable2.buyer_send;
            }
        }
        return chatSendIcon;
    }

    public static int getChatExpressionClickedIcon() {
        int chatExpClickedIcon = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            chatExpClickedIcon = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getChatExpressionClickedIcon();
        }

        // A provider value of 0 here gives seller_smile_active in debug builds and
        // buyer_smile_active otherwise.
        if (chatExpClickedIcon <= 0) {
            if (ImConfig.getInstance().isDebug()) {
                chatExpClickedIcon = UiResources.Drawable2.seller_smile_active;
            } else {
                chatExpClickedIcon = UiResources.Drawable2.buyer_smile_active;
            }
        }
        return chatExpClickedIcon;
    }

    /**
     * No default is applied. Without a provider the result is 0, and the provider's own value is
     * passed through unchanged even when it is not positive, so callers must handle 0 themselves.
     */
    public static int getCameraResource() {
        int res = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            res = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getCameraResource();
        }

        return res;
    }

    /**
     * Same pass-through rule as getCameraResource: 0 when no provider is set.
     */
    public static int getPhotoResource() {
        int res = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            res = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getPhotoResource();
        }

        return res;
    }

    /**
     * Same pass-through rule: 0 when no provider is set.
     */
    public static int getProductResource() {
        int res = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            res = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getProductResource();
        }

        return res;
    }

    /**
     * Same pass-through rule: 0 when no provider is set.
     */
    public static int getOrderResource() {
        int res = 0;
        if (ConfigManager.getInstance().getMsgUIParamsProvider() != null) {
            res = ConfigManager.getInstance()
                    .getMsgUIParamsProvider()
                    .getOrderResource();
        }

        return res;
    }
}
