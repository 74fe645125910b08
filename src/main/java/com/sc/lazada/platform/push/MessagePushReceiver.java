package com.sc.lazada.platform.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LogUtils;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.hint.HintManager;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.plugin.IPluginService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 信息推送 监听
 */
public class MessagePushReceiver extends BroadcastReceiver {

    private static final String TAG = "MessagePushReceiver";
    private static int retryCount;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static MessagePushReceiver getInstance() {
        return MessagePushReceiverHolder.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "notify- onReceive: " + intent);
        HashMap result = (HashMap) intent.getSerializableExtra("fcm_dk");
        if (StringUtils2.equals(intent.getAction(), "com.alibaba.mobileim.fcm.click")) {
            onNotificationClick((String) result.get("cCode"),(String) result.get("msgId"),(String) result.get("pr"));
        } else if (StringUtils2.equals(intent.getAction(), "com.alibaba.mobileim.fcm.transparent_data")){
            onDataTransfer(result);
        }
    }

    public void onNotificationClick(String categoryCode, String msgId,String protocol) {
        if (StringUtils2.isBlank(categoryCode)) return;
        Log.d(TAG, "notify- onNotificationClick: " + categoryCode + ", " + msgId);
        IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
        if(null != pluginService) {
            pluginService.executeProtocol(protocol);
        }
        int count = HintManager.getInstance().getCategoryUnread(categoryCode)-1;
        MessageCountListener.getInstance().notifyMessageCountUpdate(categoryCode, count);
        HintManager.getInstance().setCategoryUnread(categoryCode, count,true);
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryCode", categoryCode);
        params.put("msgId", msgId);
        StorageUtils.MtopClientCompat.requestAsyncPost("mtop.alibaba.iopnotify.message.read", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String ret,String retCode, JSONObject data) {
                LazadaLog.debug(TAG, "notify- message read success!");
            }

            @Override
            public void onResponseError(String ret,String retCode, JSONObject data) {
                LazadaLog.debug(TAG, "notify- message read failed! " + ret + ", " + retCode);
            }
        });
    }

    private void onDataTransfer(HashMap<String,String> result) {
        Log.d(TAG, "onDataTransfer: " + result);
        if (StringUtils2.equals(result.get("type"), "1")) {
            final String category = result.get("cCode");
            if (StringUtils2.isBlank(category)) return;
            try {
                int count = Integer.valueOf(result.get("count"));
                MessageCountListener.getInstance().notifyMessageCountUpdate(category, count);
                HintManager.getInstance().setCategoryUnread(category, count,true);
            } catch (Exception e) {
                LogUtils.e(TAG, "onDataTransfer: " + e.getMessage());
            }
        }

    }

    private static class MessagePushReceiverHolder {
        private static MessagePushReceiver INSTANCE = new MessagePushReceiver();

    }
}
