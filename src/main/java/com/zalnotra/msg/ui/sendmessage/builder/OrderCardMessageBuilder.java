/*
 * Builds a card message from six required string fields: title, content, status, orderId, iconUrl
 * and actionUrl. Each setter puts its value into the inherited content map under a key of the same
 * name, and build() serializes that map. Calling a setter again replaces the earlier value.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.support.annotation.NonNull;

public class OrderCardMessageBuilder extends BaseMessageBuilder<OrderCardMessageBuilder> {


    public OrderCardMessageBuilder setTitle(@NonNull String title){
        contentMap.put("title",title);
        return this;
    }

    public OrderCardMessageBuilder setContent(@NonNull String content){
        contentMap.put("content", content);
        return this;
    }

    public OrderCardMessageBuilder setStatus(@NonNull String status){
        contentMap.put("status", status);
        return this;
    }

    public OrderCardMessageBuilder setOrderId(@NonNull String orderId){
        contentMap.put("orderId", orderId);
        return this;
    }


    public OrderCardMessageBuilder setIconUrl(@NonNull String iconUrl){
        contentMap.put("iconUrl", iconUrl);
        return this;
    }

    public OrderCardMessageBuilder setActionUrl(@NonNull String actionUrl){
        contentMap.put("actionUrl", actionUrl);
        return this;
    }

    /**
     * The data type here is 10007 while the card type is 10004; the two hooks are independent and
     * need not match.
     */
    @Override
    protected int getMessageDataType() {
        return 10007;
    }

    @Override
    protected int getCardType() {
        return 10004;
    }
}
