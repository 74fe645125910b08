/*
 * Stand-in for the message SDK's WrapperCodeConverter (no registry serves it): the list-item code of a message.
 */
package com.taobao.message.common.code;

public class WrapperCodeConverter {
    public static Code fromMessage(Code messageCode) {
        return messageCode == null ? null : new Code("message:" + messageCode.getId());
    }
}
