/*
 * Supplies UI resources to the messaging kit. Only the setting screen's bottom button background
 * has a value, ImColors.im_f57224; every bubble, icon, text color and attachment resource getter
 * returns 0.
 */
package com.sc.lazada.im.app.init;

import com.sc.lazada.im.res.ImColors;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

public class MsgUIParamsProviderImpl implements MsgUIParamsProvider {
    @Override
    public int settingActivityBottomBtnBackground() {
        return ImColors.im_f57224;
    }

    @Override
    public int getLeftBubbleBackgroundResource() {
        // 0 is never a valid Android resource id, so callers that test for it can fall back to
        // their own defaults.
        return 0;
    }

    @Override
    public int getRightBubbleBackgroundResource() {
        return 0;
    }

    @Override
    public int getDefaultAvatarBackgroundResource(boolean isSelf, int openChatType) {
        return 0;
    }

    @Override
    public int getChatSendIcon() {
        return 0;
    }

    @Override
    public int getChatMoreIcon() {
        return 0;
    }

    @Override
    public int getChatExpressionNormalIcon() {
        return 0;
    }

    @Override
    public int getChatExpressionClickedIcon() {
        return 0;
    }

    @Override
    public int getRightTextMessageViewTextColor() {
        // As an ARGB color, 0 is fully transparent black.
        return 0;
    }

    @Override
    public int getRightTextMessageViewBackgroundResource() {
        return 0;
    }

    @Override
    public int getLeftTextMessageViewTextcolor() {
        return 0;
    }

    @Override
    public int getLeftTextMessageViewBackgroundResource() {
        return 0;
    }

    @Override
    public int getOrderResource() {
        return 0;
    }

    @Override
    public int getPhotoResource() {
        return 0;
    }

    @Override
    public int getCameraResource() {
        return 0;
    }

    @Override
    public int getProductResource() {
        return 0;
    }
}
