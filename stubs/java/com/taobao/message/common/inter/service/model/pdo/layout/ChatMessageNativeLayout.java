/*
 * Stand-in for the message SDK's ChatMessageNativeLayout (not served by any registry): TODO.
 */
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageNativeLayout {
}
