/*
 * Reports message delivery events as UT click events under the MessageUTTrack page name with an
 * empty event name. Each callback starts from a fresh map holding the log time and country code,
 * then adds a log_step naming the event plus event-specific ids. Send events record the sender's
 * device token and ACCS receipts the receiver's, while Agoo receipts carry no device fields.
 * onDeletePush reports nothing.
 */
package com.sc.lazada.im.app.init;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.util.LogUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

public class MessageUTTrackImpl implements MessageUTTrackProvider{

    private static final String TAG = "MessageUTTrack";

    /**
     * A fresh map per call keeps one event's fields out of another; the trailing +"" turns a null
     * country code into the text "null".
     */
    private Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("log_time",  TimeStamp.getCurrentTimeStamp()+"");
        params.put("venture",CountryConfig.getCountryCode()+"");
        return params;

    }

    @Override
    public void onMessageSendSuccess(String messageId, String sender, String receiver, String timeStamp, String messageFlow) {
        LogUtil.d(TAG, "onMessageSendSuccess");
        Map<String, String> params = buildCommonParams();
        params.put("message_id",messageId);
        params.put("born_time_client",timeStamp);
        params.put("log_step","successSendByClient");
        params.put("direction",messageFlow);
        // On send the seller is the sender and the buyer the receiver; the receive callbacks below
        // map sender and receiver the other way round.
        params.put("seller_id",sender);
        params.put("buyer_user_id",receiver);
        // Appending "" stores the text "null" when the device token is null, never a null value.
        params.put("sender_device_id", Config.getDeviceToken(AppContext.getContext())+"");
        params.put("sender_side","SellerApp");
        params.put("sender_device_type","Android");
        UTTrackUtils.commitClickEvent(TAG, "",params);
    }

    @Override
    public void onMessageSendFail(String bodyStr, String code, String timeStamp) {
        LogUtil.d(TAG, "onMessageSendFail");
        Map<String, String> params = buildCommonParams();
        // Failure events carry no message id; the body string goes in biz_uniq and the error code
        // in error_msg.
        params.put("biz_uniq",bodyStr);
        params.put("born_time_client",timeStamp);
        params.put("error_msg",code);
        params.put("log_step","failedSendByClient");
        params.put("sender_device_id", Config.getDeviceToken(AppContext.getContext())+"");
        params.put("sender_side","SellerApp");
        params.put("sender_device_type","Android");
        UTTrackUtils.commitClickEvent(TAG, "",params);

    }

    @Override
    public void onMessageAgooReceive(String messageId, String timeStamp, String messageFlow, String sender, String receiver) {
        Map<String, String> params = buildCommonParams();
        LogUtil.d(TAG, "onMessageAgooReceive");
        params.put("message_id",messageId);
        params.put("log_step","receiveAgooPushByClient");
        params.put("direction",messageFlow);
        params.put("buyer_user_id",sender);
        params.put("seller_id",receiver);
        // Receipts record the server-side born time, whereas sends record the client-side one.
        params.put("born_time_server",timeStamp);
        UTTrackUtils.commitClickEvent(TAG, "",params);
    }

    @Override
    public void onMessageAccsReceive(String messageId, String timeStamp, String messageFlow, String sender, String receiver,String device) {
        LogUtil.d(TAG, "onMessageAccsReceive");
        Map<String, String> params = buildCommonParams();
        params.put("message_id",messageId);
        params.put("log_step","receiveAccsPushByClient");
        params.put("direction",messageFlow);
        params.put("buyer_user_id",sender);
        params.put("seller_id",receiver);
        params.put("born_time_server",timeStamp);
        params.put("receiver_device_id", Config.getDeviceToken(AppContext.getContext())+"");
        params.put("receiver_side","SellerApp");
        params.put("receiver_device_type","Android");
        UTTrackUtils.commitClickEvent(TAG, "",params);

    }

    @Override
    public void onDeletePush() {
    }

    @Override
    public void onOpenPush(String messageId,String type){
        LogUtil.d(TAG, "onOpenPush");
        Map<String, String> params = buildCommonParams();
        params.put("message_id",messageId);
        // type must be non-null because equals is called on it; any value other than exactly
        // "Accs" is logged as an Agoo open.
        if(type.equals("Accs")){
            params.put("log_step","openAccsPushByClient");
        }else{
            params.put("log_step","openAgooPushByClient");
        }

        UTTrackUtils.commitClickEvent(TAG, "",params);
    }
}
