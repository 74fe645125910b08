/*
 * Stand-in for the message SDK's ChatMessageWeexLayout (no registry serves it): how a template (Weex) card message lays out.
 */
package com.taobao.message.common.inter.service.model.pdo.layout;

import java.io.Serializable;

public class ChatMessageWeexLayout implements Serializable {
    public Integer messageLayoutCardType;
}
