/*
 * Builds a system notification for one received message whose tap sends a broadcast rather than
 * opening a screen directly. The inherited showNotification sequence fills the builder:
 * assembleTickerAndContent replaces the default texts with the message summary and the sender's
 * nickname. assembleContentIntent wraps a broadcast intent whose extras come from
 * putIntentSendParam, and getNotificationId keys the posted notification on the message code. The
 * sender account and the conversation are looked up lazily through local data sources and cached
 * in fields, so both assembly steps share a lookup once it succeeds.
 */
package com.zalnotra.msg.ui.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.notification.notify.BaseMessageNotification;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushClickNotification extends BaseMessageNotification{
    private static final String TAG = "PushClickDelegateNotifi";
    /**
     * Set once in the constructor; every text, every extra and the notification id are derived
     * from it.
     */
    private Message message;
    /**
     * Written into the code field of the looked-up ConversationDO before that object is put into
     * the intent.
     */
    private Code conversationCode;
    private ConversationDO conversationDO;
    /**
     * Both caches stay null until a lookup finds exactly one match; a miss leaves them null, so
     * the next call queries again.
     */
    private Account cachedAccount;

    public PushClickNotification(Code conversationCode, Message message, NotificationManager notificationManager, String identifier) {
        super(notificationManager, identifier);
        this.message = message;
        this.conversationCode = conversationCode;
    }

    @Override
    protected void assembleTickerAndContent() {
        // The base defaults are set first, so any text not found below still shows the default.
        super.assembleTickerAndContent();
        MessageLog.d(TAG, "assembleTickerAndContent, message = " + message);
        // An empty summary keeps the default ticker and content text and is only logged.
        if (!TextUtils.isEmpty(message.getSummary())) {
            mBuilder.setTicker(message.getSummary());
            mBuilder.setContentText(message.getSummary());
        } else {
            MessageLog.e(TAG, "message.getSummary is empty");
        }
        // This is the same cached lookup that putIntentSendParam uses later.
        Account account = getAccount();
        MessageLog.d(TAG, "account = " + account);
        if (account != null) {
            if (!TextUtils.isEmpty(account.getData())) {
                // In debug builds the "title is null" exception thrown inside this try is caught
                // below, logged and rethrown wrapped; release builds log parse errors and keep the
                // default title.
                try {
                    JSONObject userJson = JSON.parseObject(account.getData());
                    String title = ValueUtil.getString(userJson, "nickName");
                    if (!TextUtils.isEmpty(title)) {
                        mBuilder.setContentTitle(title);
                    } else if (Env.isDebug()) {
                        throw new IllegalStateException("title is null");
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, e);
                    if (Env.isDebug()) {
                        throw new IllegalStateException(e);
                    }
                }
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account.data is null");
                }
            }
        } else {
            // Without a local account, the nickname comes from the message ext map: a direct
            // "nickName" entry wins, otherwise the "account" entry is parsed as JSON and read at
            // data.nickName, e.g. {"data":{"nickName":"A"}} gives the title "A".
            String title = null;
            Map ext = message.getExt();
            if (ext != null) {
                if (ext.containsKey("nickName")) {
                    title = (String) ext.get("nickName");
                } else {
                    JSONObject accountJson = JSON.parseObject((String)ext.get("account"));
                    if (accountJson != null) {
                        JSONObject dataJson = accountJson.getJSONObject("data");
                        if (dataJson != null) {
                            title = dataJson.getString("nickName");
                        }
                    }
                }

            }
            // Release builds keep the default title when no nickname was found; debug builds throw
            // instead.
            if (!TextUtils.isEmpty(title)) {
                mBuilder.setContentTitle(title);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account is null");
                }
            }
        }
    }


    @Override
    protected void putIntentSendParam(Intent intent) {
        Log.d(TAG, "putIntentSendParam: ");
        // Marks the send as coming from a push tap; the HashMap is cast to Serializable so it
        // travels as a single extra.
        Map extraMap = new HashMap();
        extraMap.put("fromCode", "push");
        intent.putExtra("sendMessageExt", (Serializable) extraMap);

        // A known sender gives accountType and accountId; otherwise the whole ConversationDO is
        // attached, and if neither is found, release builds send the intent with no target.
        Account account = getAccount();
        if (account != null) {
            //把目标的type和id赋值intent
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
        } else {
            ConversationDO conversationDO = getConversationDO();
            if (conversationDO != null) {
                intent.putExtra("conversationDO", (Serializable)conversationDO);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("message->" + message + "; both account and conversationDO are empty");
                }
            }
        }

        // Both ids go through the same converter call, one from the session code and one from the
        // message code, and they are added whichever branch ran above.
        String conversationId = MessageCodeConverter.getMessageId(message.getSessionCode());
        String messageId = MessageCodeConverter.getMessageId(message.getMessageCode());
        intent.putExtra("messageId", messageId);
        intent.putExtra("conversationId", conversationId);
    }

    @Override
    protected void assembleContentIntent() {
        // Uses a broadcast intent from PushClickReceiver instead of the base activity intent;
        // putIntentSendParam must run before getBroadcast so its extras are in the PendingIntent.
        Application application = ImConfig.getInstance().getEnvParamProvider().getApplication();
        Intent intent = PushClickReceiver.createPushClickIntent(application);
        putIntentSendParam(intent);
        // requestCode is nextInt(1000000) plus 999900, so between 999900 and 1999899; separate
        // notifications therefore usually get distinct PendingIntents instead of
        // FLAG_UPDATE_CURRENT overwriting the extras of one shared intent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(application, random.nextInt(requestCodeRange) + (requestCodeRange - 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
    }

    @Override
    protected int getNotificationId() {
        // Equal message codes give equal ids, so posting the same message again replaces its
        // notification instead of adding a second one.
        return message.getMessageCode().hashCode();
    }


    /**
     * Queries the session data source with the message's session code and converts only when
     * exactly one session comes back; zero or several results return null.
     */
    private ConversationDO getConversationDO() {
        if (conversationDO == null) {
            List<Code> codeList = new ArrayList();
            codeList.add(message.getSessionCode());
            List<Session> sessions = DataSourceManager.getInstance().get(SessionDatasource.class, mIdentifier).getSessionsWithCodeList(codeList, CallContext.obtain(mIdentifier));
            if (sessions != null && sessions.size() == 1) {
                conversationDO = SessionConverter.convert(sessions.get(0), CallContext.obtain(mIdentifier));
                conversationDO.code = conversationCode;
            }
        }
        return conversationDO;
    }

    /**
     * Looks up the sender by account type and id in the local account data source only; any result
     * count other than one returns null.
     */
    private Account getAccount() {
        if (cachedAccount == null) {
            int type = message.getSenderAccountType();
            String id = message.getSenderId();
            AccountQueryDTO queryDTO = new AccountQueryDTO(type, id);
            List<AccountQueryDTO> list = new ArrayList();
            list.add(queryDTO);
            List<Account> accounts = com.taobao.message.profile.DataSourceManager.getInstance().get(AccountDatasource.class, mIdentifier).getAccountsWithQueryDTOLocal(list, CallContext.obtain(mIdentifier));
            if (accounts != null && accounts.size() == 1) {
                cachedAccount = accounts.get(0);
            }
        }
        return cachedAccount;
    }
}
