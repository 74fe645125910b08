/*
 * Stand-in for the message SDK's MsgUIParamsProvider (no registry serves it): the interface the app's
 * MsgUIParamsProviderImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface MsgUIParamsProvider {
    int settingActivityBottomBtnBackground();
    int getLeftBubbleBackgroundResource();
    int getRightBubbleBackgroundResource();
    int getDefaultAvatarBackgroundResource(boolean isSelf, int openChatType);
    int getChatSendIcon();
    int getChatMoreIcon();
    int getChatExpressionNormalIcon();
    int getChatExpressionClickedIcon();
    int getRightTextMessageViewTextColor();
    int getRightTextMessageViewBackgroundResource();
    int getLeftTextMessageViewTextcolor();
    int getLeftTextMessageViewBackgroundResource();
    int getOrderResource();
    int getPhotoResource();
    int getCameraResource();
    int getProductResource();
}
