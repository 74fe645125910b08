/*
 * Serializable pair of strings for a system message, filled from a map by
 * SystemMessageConverter.convertContent, which shows only the content field.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import java.io.Serializable;

public class SystemContent implements Serializable {
    private static final long serialVersionUID = -586921597585265473L;
    public String content;
    public String activeContent;

    public SystemContent() {}

    public SystemContent(String content, String activeContent) {
        this.content = content;
        this.activeContent = activeContent;
    }
}
