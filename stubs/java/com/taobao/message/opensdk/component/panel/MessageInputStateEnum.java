/*
 * Stand-in for the message SDK's MessageInputStateEnum (no registry serves it): which bottom view of the chat input is shown.
 */
package com.taobao.message.opensdk.component.panel;

public enum MessageInputStateEnum {
    VIEW_NONE, VIEW_SOFTINPUT, VIEW_EXPRESSION, VIEW_MORE, VIEW_VOICE
}
