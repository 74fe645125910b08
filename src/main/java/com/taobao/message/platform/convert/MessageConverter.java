/*
 * Maps messages between the storage-side Message, with its body object, and the flat MessageDO the
 * service layer hands out, either singly or per list. The Message to MessageDO direction also
 * derives values that are not stored. These are a formatted time from DateFormatHelper, a
 * direction flag from the login adapter and the CallContext identifier, content data from filling
 * the body's template through TemplateConverter, and a layout object built from the body's layout
 * data. The reverse direction copies stored fields only and always builds a ChatMessageBody.
 */
package com.taobao.message.platform.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageNativeLayout;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.NotifyMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Message Format Converter.
 */
public class MessageConverter {


    /**
     * A null list gives null; items whose conversion returns null are left out, so the result can
     * be shorter than the input.
     */
    public static List<MessageDO> listConvertMessageToMessageDO(List<Message> messageList,
                                                                CallContext callContext) {
        if (messageList == null) {
            return null;
        }
        List<MessageDO> messageDOList = new ArrayList<>();
        for (Message message : messageList) {
            MessageDO messageDO = convertMessageToMessageDO(message, callContext);
            if (messageDO != null) {
                messageDOList.add(messageDO);
            }
        }
        return messageDOList;
    }


    /**
     * Same contract as the list method above, in the opposite direction.
     */
    public static List<Message> listConvertMessageDOToMessage(List<MessageDO> messageDOList,
                                                              CallContext callContext) {
        if (messageDOList == null) {
            return null;
        }
        List<Message> messageList = new ArrayList<>();
        for (MessageDO messageDO : messageDOList) {
            Message message = convertMessageDOToMessage(messageDO, callContext);
            if (message != null) {
                messageList.add(message);
            }
        }
        return messageList;
    }

    /**
     * Convert from {@link MessageDO} to {@link Message}
     *
     * @param messageDO   {@link MessageDO}
     * @param callContext {@link CallContext}
     * @return {@link Message}
     */
    public static Message convertMessageDOToMessage(MessageDO messageDO,
                                                    CallContext callContext) {
        if (messageDO == null) {
            return null;
        }
        // callContext is not read here, and derived MessageDO fields such as formatTime,
        // direction, messageData and chatMessageLayout are not carried back.
        Message message = new Message();
        message.setType(messageDO.messageType);
        message.setMessageCode(messageDO.messageCode);
        message.setSessionCode(messageDO.conversationCode);
        message.setSenderAccountType(messageDO.senderAccountType);
        message.setSenderId(messageDO.senderId);
        message.setReceiverAccountType(messageDO.receiverAccountType);
        message.setReceiverId(messageDO.receiverId);
        message.setSendTime(messageDO.sendTime);
        message.setStatus(messageDO.messageStatus);
        message.setExt(messageDO.extendData);
        message.setServerTime(messageDO.serverTime);
        message.setSummary(messageDO.summary);
        message.setDesc(messageDO.desc);
        message.setLocalData(messageDO.localData);
        message.setGenerateFromLocal(messageDO.generateFromLocal);
        // Always a ChatMessageBody, whatever kind of body the MessageDO was built from.
        ChatMessageBody chatMessageBody = new ChatMessageBody();
        chatMessageBody.setReadStatus(messageDO.readStatus);
        chatMessageBody.setTemplateType(messageDO.messageDataType);
        chatMessageBody.setLayoutType(messageDO.messageLayoutType);
        chatMessageBody.setTemplateData(messageDO.templateData);
        chatMessageBody.setTemplateInfo(messageDO.templateInfo);
        chatMessageBody.setRemindType(messageDO.remindType);
        chatMessageBody.setLayoutData(messageDO.layoutData);
        chatMessageBody.setExt(messageDO.bodyExt);
        message.setBody(chatMessageBody);
        return message;
    }

    /**
     * Convert from {@link Message} to {@link MessageDO}
     *
     * @param message     {@link Message}
     * @param callContext {@link CallContext}
     * @return {@link MessageDO}
     */
    public static MessageDO convertMessageToMessageDO(Message message, CallContext callContext) {
        if (message == null) {
            return null;
        }
        MessageDO messageDO = new MessageDO();
        messageDO.messageType = message.getType();
        messageDO.messageCode = message.getMessageCode();
        messageDO.conversationCode = message.getSessionCode();
        messageDO.senderAccountType = message.getSenderAccountType();
        messageDO.senderId = message.getSenderId();
        messageDO.receiverAccountType = message.getReceiverAccountType();
        messageDO.receiverId = message.getReceiverId();
        messageDO.sendTime = message.getSendTime();
        messageDO.messageStatus = message.getStatus();
        messageDO.extendData = message.getExt();
        messageDO.serverTime = message.getServerTime();
        messageDO.summary = message.getSummary();
        messageDO.desc = message.getDesc();
        messageDO.localData = message.getLocalData();
        messageDO.generateFromLocal = message.getGenerateFromLocal();
        // Uses whatever convertor is installed on the helper at call time; with the default one, a
        // sendTime of 0 gives null.
        messageDO.formatTime = DateFormatHelper.getInstance().getConvertor().convert(message.getSendTime());

        // A missing context or identifier throws only in debug builds; in release builds the
        // direction step is skipped and direction keeps its default.
        if (callContext == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("CallContext is null");
            }
        } else {
            String identifier = callContext.getIdentifier();
            if (TextUtils.isEmpty(identifier)) {
                if (Env.isDebug()) {
                    throw new IllegalArgumentException("CallContext.getIdentifier() is null");
                }
            } else {
                // The message is outgoing when the sender id equals the current user id or the
                // master user id for this identifier and the account types also match; the same id
                // under another account type stays incoming.
                int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
                String accountId = ConfigManager.getInstance().getLoginAdapter().getMasterUserId(identifier);
                if ((TextUtils.equals(userId, messageDO.senderId) || TextUtils.equals(accountId, messageDO.senderId))
                        && accountType == messageDO.senderAccountType) {
                    messageDO.direction = true;
                }
            }
        }

        // Body fields are filled only for a ChatMessageBody; any other body leaves them at their
        // defaults.
        if (message.getBody() != null) {
            if (message.getBody() instanceof ChatMessageBody) {
                ChatMessageBody chatMessageBody = (ChatMessageBody) message.getBody();
                messageDO.readStatus = chatMessageBody.getReadStatus();
                messageDO.messageDataType = chatMessageBody.getTemplateType();
                messageDO.messageLayoutType = chatMessageBody.getLayoutType();
                messageDO.templateData = chatMessageBody.getTemplateData();
                messageDO.templateInfo = chatMessageBody.getTemplateInfo();
                messageDO.remindType = chatMessageBody.getRemindType();
                messageDO.layoutData = chatMessageBody.getLayoutData();
                messageDO.bodyExt = chatMessageBody.getExt();
                // Fills the template with the data, and when either is empty the other is
                // returned. The result is parsed as a JSON object; a parse failure is only logged
                // and leaves messageData unset.
                String contentData = TemplateConverter.evaluate(chatMessageBody.getTemplateInfo(), chatMessageBody.getTemplateData());
                try {
                    if (contentData != null) {
                        messageDO.messageData = JSON.parseObject(contentData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 0: native layout, 1: weex layout
                if (messageDO.messageLayoutType == 0) {
                    ChatMessageNativeLayout chatMessageLayout = new ChatMessageNativeLayout();
                    if (chatMessageBody.getLayoutData() != null) {
                        // Card and downgrade values are read from layoutData by key;
                        // downgradeDataMap holds a JSON string that is parsed into the downgrade
                        // data, with parse errors only logged.
                        chatMessageLayout.messageLayoutCardType = ValueUtil.getInteger(chatMessageBody.getLayoutData(), "cardType");
                        chatMessageLayout.downgrade = new ChatMessageNativeLayout.ChatMessageDowngrade();
                        chatMessageLayout.downgrade.chatMessageDowngradeType = ValueUtil.getInteger(chatMessageBody.getLayoutData(), "downgradeType");
                        chatMessageLayout.downgrade.chatMessageLayoutCardType = ValueUtil.getInteger(chatMessageBody.getLayoutData(), "downgradeCardType");
                        String json = (String)chatMessageBody.getLayoutData().get("downgradeDataMap");
                        if(!TextUtils.isEmpty(json)) {
                            try {
                                chatMessageLayout.downgrade.datas = JSON.parseObject(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    messageDO.chatMessageLayout = chatMessageLayout;
                } else if (messageDO.messageLayoutType == 1) {
                    ChatMessageWeexLayout chatMessageLayout = new ChatMessageWeexLayout();
                    if (chatMessageBody.getLayoutData() != null) {
                        // The weex layout takes only the card type, read by a direct cast rather
                        // than through ValueUtil.
                        chatMessageLayout.messageLayoutCardType = (Integer) chatMessageBody.getLayoutData().get("cardType");
                    }
                    messageDO.chatMessageLayout = chatMessageLayout;
                }

            } else if (message.getBody() instanceof NotifyMessageBody) {
                NotifyMessageBody notifyMessageBody = (NotifyMessageBody) message.getBody();
            }
        }
        // The peer's read status comes from the message's ext map, not from the body.
        if (message.getExt() != null) {
            messageDO.toMessageReadStatus = ValueUtil.getInteger(message.getExt(), "toMessageReadStatus");
        }
        return messageDO;
    }


}
