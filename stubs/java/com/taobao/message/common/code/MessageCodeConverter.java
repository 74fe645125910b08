/*
 * Stand-in for the message SDK's MessageCodeConverter (no registry serves it): the message or session id inside a code.
 */
package com.taobao.message.common.code;

public class MessageCodeConverter {
    public static String getMessageId(Code code) {
        return code == null ? null : code.getId();
    }
}
