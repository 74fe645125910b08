/*
 * Base for the fluent message builders. Subclass setters fill contentMap, which build() serializes
 * to a JSON string with fastjson, and localData, which build() passes on as a map without
 * serializing it. build() also fills the data type and the layout card type from the two abstract
 * hooks. The conversation code and ext map are set through self-typed setters, so chains on a
 * concrete subclass keep their concrete type.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMessageBuilder <T extends BaseMessageBuilder> implements IMessageBuilder {

    private Code conversationCode;
    /**
     * Values land in templateData as JSON. Putting a key a second time overwrites the old value,
     * so the last setter or addContents call wins.
     */
    protected Map<String, Object> contentMap = new HashMap<>();
    /**
     * Given to each built message by reference, not copied, so later puts on the builder also show
     * up in messages that were already built.
     */
    protected Map<String, String> localData = new HashMap<>();
    private Map<String, String> ext;

    protected BaseMessageBuilder(){
    }

    /**
     * Merges entries with HashMap.putAll, so null input throws NullPointerException. Return type
     * is the raw base, so a chain continued after this call reaches only base methods.
     */
    public BaseMessageBuilder addContents (Map<String, Object> data){
        contentMap.putAll(data);
        return this;
    }

    @Override
    public MessageDO build(){
        // Serializes the map as it is right now; build() can be called again after more setters,
        // and each call returns a fresh MessageDO.
        String data = JSON.toJSONString(contentMap);
        MessageDO messageDO = new MessageDO();
        messageDO.conversationCode = conversationCode;
        messageDO.templateData = data;
        messageDO.messageDataType = getMessageDataType();
        // The same ext map object becomes both messageData (through a raw cast) and extendData.
        // Both are null if setExt was never called.
        messageDO.messageData = (Map)ext;
        messageDO.localData = localData;

        messageDO.layoutData = new HashMap<>();
        // Card type is stored as text, for example the image builder's 3 becomes "card" -> "3".
        messageDO.layoutData.put("card", String.valueOf(getCardType()));

        messageDO.extendData = ext;

        return messageDO;
    }

    public T setConversationCode(Code conversationCode){
        this.conversationCode = conversationCode;
        return (T) this;
    }

    public T setExt(Map<String, String>  ext){
        this.ext = ext;
        return (T) this;
    }


    /**
     * 获取消息类型
     */
    protected abstract int getMessageDataType();

    /**
     * 获取卡片类型
     */
    protected abstract int getCardType();

}
