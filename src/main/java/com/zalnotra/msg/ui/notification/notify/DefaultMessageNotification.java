/*
 * Builds a message notification whose tap opens a chat screen in this app through a VIEW activity
 * intent. It keeps the base content intent and differs from PushClickNotification in three ways: a
 * data URI is set on the intent, no messageId or conversationId extras are added, and without a
 * local sender account the title stays the default instead of being read from the message ext map.
 * Sender account and conversation lookups are lazy and cached in fields.
 */
package com.zalnotra.msg.ui.notification.notify;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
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

public class DefaultMessageNotification extends BaseMessageNotification {

    private static final String TAG = "DefaultMessage";
    private Message message;
    private ConversationDO conversationDO;
    /**
     * Both caches stay null until a lookup finds exactly one match; a miss is retried on the next
     * call.
     */
    private Account cachedAccount;
    /**
     * Copied into the code field of the converted ConversationDO.
     */
    private Code conversationCode;

    public DefaultMessageNotification(Code conversationCode, Message message, NotificationManager notificationManager, String identifier) {
        super(notificationManager, identifier);
        this.message = message;
        this.conversationCode = conversationCode;
    }

    @Override
    protected void assembleTickerAndContent() {
        // Defaults first, so anything not found below keeps the base texts.
        super.assembleTickerAndContent();

        MessageLog.e(TAG, "assembleTickerAndContent, message = " + message);
        // An empty summary keeps the default ticker and content text and is only logged.
        if (!TextUtils.isEmpty(message.getSummary())) {
            mBuilder.setTicker(message.getSummary());
            mBuilder.setContentText(message.getSummary());
        } else {
            MessageLog.e(TAG, "message.getSummary is empty");
        }
        // This cached lookup is shared with putIntentSendParam; when it fails in a release build
        // the default title stays.
        Account account = getAccount();
        MessageLog.e(TAG, "account = " + account);
        if (account != null) {
            if (!TextUtils.isEmpty(account.getData())) {
                // A debug-only "title is null" exception thrown inside this try is caught, logged
                // and rethrown wrapped in another IllegalStateException.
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
            // Release builds keep the default title; debug builds throw so that the missing
            // account is noticed.
            if (Env.isDebug()) {
                throw new IllegalStateException("account is null");
            }
        }
    }

    @Override
    protected void putIntentSendParam(Intent intent) {
        Log.d(TAG, "putIntentSendParam: ");
        // This fixed URI, together with the VIEW action and the package set by the base class,
        // decides which activity opens.
        intent.setData(Uri.parse("http://native.m.shop.example/chat_page"));

        // Tells the opened screen that the visit came from a push; the HashMap is cast to
        // Serializable so it travels as one extra.
        Map extraMap = new HashMap();
        extraMap.put("fromCode", "push");
        intent.putExtra("sendMessageExt", (Serializable) extraMap);

        // The chat is identified by the sender's accountType and accountId when possible; the full
        // ConversationDO is attached only without a local account, and release builds send the
        // intent with neither when both lookups fail.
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
    }

    @Override
    protected int getNotificationId() {
        // The same message code gives the same id, so posting again replaces the notification
        // already shown.
        return message.getMessageCode().hashCode();
    }

    /**
     * Converts the message's session only when the session data source returns exactly one match
     * for its code; otherwise returns null.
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
     * Local-only account lookup keyed by the sender's account type and id.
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
