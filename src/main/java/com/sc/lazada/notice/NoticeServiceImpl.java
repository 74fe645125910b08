package com.sc.lazada.notice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.protocol.ProtocolManager;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.notice.model.CategoryModel;
import com.sc.lazada.notice.popup.SystemNotificationPopup;
import com.sc.lazada.platform.push.MessageCountListener;
import com.sc.lazada.platform.service.message.INoticeService;

import java.util.List;
import java.util.Map;

/**
 * The notice service: system popup notice, unread counts per category, and running the
 * protocol of a tapped notice (its JSON with the notice id and time added).
 */
public class NoticeServiceImpl implements INoticeService {

    private final SystemNotificationPopup systemPopup = new SystemNotificationPopup();

    public static String buildProtocol(String protocolJson, String noticeId, String time) {
        if (TextUtils.isEmpty(protocolJson)) {
            return protocolJson;
        }
        JSONObject protocol = JSON.parseObject(protocolJson);
        protocol.put("msgId", noticeId);
        protocol.put("time", time);
        return protocol.toJSONString();
    }

    @Override
    public void initIPC() {
    }

    @Override
    public boolean showSystemNotification(Activity activity) {
        return systemPopup.showSystemNotification(activity);
    }

    @Override
    public void onMessageReceived(JSONObject message) {
        if (message != null && message.containsKey("categoryCode")) {
            MessageCountListener.getInstance().notifyMessageCountUpdate(message.getString("categoryCode"), message.getIntValue("unread"));
        }
    }

    @Override
    public void onMessagePopupInMainProcess(String message) {
    }

    @Override
    public void onNotificationClick(String align, Context context, Bundle bundle) {
        if (bundle != null) {
            ProtocolManager.getInstance().executeDefault(buildProtocol(bundle.getString("protocol"), bundle.getString("msgId"), bundle.getString("time")));
        }
    }

    @Override
    public void onNotificationClick(JSONObject message, boolean isNotification) {
        if (message != null) {
            ProtocolManager.getInstance().executeDefault(buildProtocol(message.getString("protocol"), message.getString("msgId"), message.getString("time")));
        }
    }

    @Override
    public void refreshMessageUnread() {
        new CategoryModel(new CategoryModel.CategoryListCallback() {
            @Override
            public void onLoadListSuccess(List<NoticeCategory> categoryList) {
            }

            @Override
            public void onLoadListError(String code, String msg) {
            }

            @Override
            public void onLoadUnreadSuccess(Map<String, Integer> unreadMap) {
                for (Map.Entry<String, Integer> entry : unreadMap.entrySet()) {
                    MessageCountListener.getInstance().notifyMessageCountUpdate(entry.getKey(), entry.getValue());
                }
            }
        }).loadCategoryUnread();
    }

    @Override
    public void checkMessagePopup() {
    }
}
