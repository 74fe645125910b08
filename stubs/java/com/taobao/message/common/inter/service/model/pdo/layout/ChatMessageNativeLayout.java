/*
 * Stand-in for the message SDK's ChatMessageNativeLayout (no registry serves it): how a native card message lays out (card type, downgrade).
 */
package com.taobao.message.common.inter.service.model.pdo.layout;

import java.io.Serializable;
import java.util.Map;

public class ChatMessageNativeLayout implements Serializable {
    public Integer messageLayoutCardType;
    public ChatMessageDowngrade downgrade;

    public static class ChatMessageDowngrade implements Serializable {
        public Integer chatMessageDowngradeType;
        public Integer chatMessageLayoutCardType;
        public Map<String, Object> datas;
    }
}
