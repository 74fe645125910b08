/*
 * Builds a message with nothing in its content map, so build() serializes "{}". It uses data type
 * 10010 and card type 10007.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

/**
 * 新空消息
 */
public class EmptyMessageBuilder extends BaseMessageBuilder<EmptyMessageBuilder> {

    @Override
    protected int getMessageDataType() {
        return 10010;
    }

    @Override
    protected int getCardType() {
        return 10007;
    }

}
