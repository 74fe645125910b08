/*
 * Declares message-notification handling: setting up IPC callbacks, reacting to received messages
 * and to notification taps, showing system notifications, raising new-message popups and
 * refreshing the home unread badge.
 */
package com.sc.lazada.platform.service.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.platform.service.IService;

/**
 * onNotificationClick is overloaded. One form takes a String named align with a Context and
 * Bundle. The other takes a JSON message and a flag saying whether the tap came from a
 * notification.
 */
public interface INoticeService extends IService {
    /**
     * 初始化IPC回调
     */
    void initIPC();
    
    /**
     * 显示系统消息
     * @param activity
     */
    boolean showSystemNotification(Activity activity);
    
    /**
     * 消息收到以后触发
     */
    void onMessageReceived(JSONObject message);
    
    /**
     * 主进程收到新的消息通知
     * @param message
     */
    void onMessagePopupInMainProcess(String message);
    
    /**
     * 消息通知的点击事件
     */
    void onNotificationClick(String align, Context context, Bundle bundle);
    
    /**
     * 点击消息通知后触发
     * @param message
     */
    void onNotificationClick(JSONObject message, boolean isNotification);
    
    /**
     * 首页Notify红点 更新
     */
    void refreshMessageUnread();
    
    /**
     * 发送新的消息的提醒
     */
    void checkMessagePopup();
}
