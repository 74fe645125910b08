/*
 * Handles Agoo push messages: it parses the "id" and "body" extras into an AgooMessage, tries to
 * route the message to the IM side, and otherwise hands it to NotificationComponents.
 * dispatchIntent copies the message's extension fields into a new intent and records a tracking
 * event when there is a message id. It forwards the intent to the IM service only when the
 * message's seller id equals the logged-in user id. Its return value tells onMessage whether to
 * stop: true after forwarding, or when a tracked message is not for this user; false in every
 * other case, which leads to notification handling.
 */
package com.sc.lazada.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.sc.lazada.agoo.notification.NotificationComponents;
import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.util.NotificationUtil;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.device.PhoneInfo;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

public class LazadaAgooService extends TaobaoBaseIntentService {

    public static final String TAG = "LazadaAgooService";

    /**
     * Registration, unregistration and error callbacks are left empty, so those events are not
     * handled here.
     */
    @Override
    protected void onRegistered(Context context, String s) {
    }

    @Override
    protected void onUnregistered(Context context, String s) {

    }

    @Override
    protected void onError(Context context, String s) {

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String agooMessageId = intent.getStringExtra("id");
        String messageBody = intent.getStringExtra("body");

        LazadaLog.infoTagged(LogCategory.AGOO, TAG, "Receive Agoo:" + agooMessageId);
        LazadaLog.debug(TAG, "onMessage: agooMessageId=" + agooMessageId +" | messageBody=" + messageBody);

        AgooMessage agooMessage = NotificationUtil.buildMessage(agooMessageId, messageBody);
        // Stop here when the message was forwarded to IM or tracked but not for this user;
        // everything else reaches notification handling.
        if (dispatchIntent(context, intent, agooMessage)) {
            return;
        }

        NotificationComponents.getInstance().handleMessage(intent, agooMessage, AppContext.getApplication());
    }

    /**
     * Worked cases: a message with id "m1" whose seller id matches the login is forwarded and
     * returns true; the same message with another seller id is tracked and returns true; no
     * message id and no match returns false.
     */
    private boolean dispatchIntent(Context context, Intent intent, AgooMessage agooMessage) {
        LazadaLog.debug(TAG, "onMessage: dispatch");
        boolean isSentMessage = false;
        // Messages that NotificationUtil.isLazadaMessage accepts skip IM routing entirely and go
        // to notification handling.
        if(NotificationUtil.isLazadaMessage(agooMessage)) {
            return isSentMessage;
        }
        try {
            Intent serviceIntent=  new Intent();
            // A null message, body or exts leaves serviceIntent without extras, so no tracking
            // happens and sellerId is read back as null.
            if (agooMessage != null && agooMessage.getBody() != null && agooMessage.getBody().getExts() != null) {
                serviceIntent.putExtra("messageId", agooMessage.getBody().getExts().getMessageId());
                serviceIntent.putExtra("sessionViewId", agooMessage.getBody().getExts().getConversation());
                serviceIntent.putExtra("userId", agooMessage.getBody().getExts().getUserId());
                serviceIntent.putExtra("accountId", agooMessage.getBody().getExts().getAccountId());
                serviceIntent.putExtra("sellerId", agooMessage.getBody().getExts().getSellerId());
                serviceIntent.putExtra("buyerUserId", agooMessage.getBody().getExts().getBuyerUserId());



                serviceIntent.putExtra("type",agooMessage.getBody().getExts().getType());
                serviceIntent.putExtra("sendTime", agooMessage.getBody().getExts().getSendTime());
                serviceIntent.putExtra("direction", agooMessage.getBody().getExts().getDirection());

                // isSentMessage is set only after this tracking event is committed, and it later
                // turns an unmatched message into a handled one.
                if(!TextUtils.isEmpty(agooMessage.getBody().getExts().getMessageId())) {
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("log_time", System.currentTimeMillis() + "");
                    trackMap.put("venture", CountryConfig.getCountryCode() + "");
                    trackMap.put("sender_device_id", PhoneInfo.getImei(AppContext.getContext()) + "");
                    trackMap.put("message_id", agooMessage.getBody().getExts().getMessageId());
                    trackMap.put("log_step", "receiveAgooPushByClient");
                    trackMap.put("direction", agooMessage.getBody().getExts().getDirection());
                    trackMap.put("buyer_user_id", agooMessage.getBody().getExts().getBuyerUserId());
                    trackMap.put("seller_id", agooMessage.getBody().getExts().getSellerId());
                    trackMap.put("born_time_server", agooMessage.getBody().getExts().getSendTime());
                    trackMap.put("receiver_device_id", Config.getDeviceToken(AppContext.getContext()) + "");
                    trackMap.put("receiver_side", "SellerApp");
                    trackMap.put("receiver_device_type", "Android");
                    UTTrackUtils.commitClickEvent("MessageUTTrack", "", trackMap);
                    isSentMessage = true;
                }

            }

            // The seller id is read back from the intent, so the match below uses the same value
            // that was copied in from exts.
            String sellerId = serviceIntent.getStringExtra("sellerId");
            // forward to the IM service when the message belongs to the current seller
            if (StringUtils2.isNotEmpty(AppContext.getLoginInterface().getUserId())
                    && StringUtils2.isEqual(AppContext.getLoginInterface().getUserId(), sellerId)) {

                serviceIntent.setAction(AppContext.getHost() + ".intent.action.AGOO_RECEIVER");
                // Setting the package limits delivery to components inside this app.
                serviceIntent.setPackage(context.getPackageName());

                // From Android O, background service starts are restricted, so the work is queued
                // through JobIntentService there and started directly on older versions.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    AgooForIMService.enqueueWork(this, serviceIntent);
                } else {
                    this.startService(serviceIntent);
                }
                LazadaLog.debug(TAG,"onMessage: sync im message");
                return true;
            }

            if (isSentMessage) {
                LazadaLog.debug(TAG,"onMessage: the message is invalid");
                return true;
            }
        } catch (Throwable throwable) {
            LazadaLog.errorTagged(LogCategory.AGOO, TAG, "Agoo Parse fail:" + throwable.toString());
        }
        LazadaLog.debug(TAG, "onMessage: ignore im message");
        return false;
    }

}
