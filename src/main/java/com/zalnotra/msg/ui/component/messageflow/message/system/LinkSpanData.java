/*
 * Serializable record of a clickable span inside a text: where it starts, how long it is, its
 * text, target url, color, and an optional action string and key. All fields are public and can be
 * set directly or through the constructors.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import java.io.Serializable;

public class LinkSpanData implements Serializable {
    public int index;
    public int length;
    public String text;
    public String url;
    /**
     * Kept only by the no-argument constructor; both other constructors overwrite it with their
     * color argument.
     */
    public int color = 0xFFFF5000;

    public String sys_action;
    public String utKey;

    public LinkSpanData() {
    }

    public LinkSpanData(int index, int length, String text, String url, int color) {
        this.index = index;
        this.length = length;
        this.text = text;
        this.url = url;
        this.color = color;
    }

    public LinkSpanData(int index, int length, String text, String url, int color, String sys_action) {
        this.index = index;
        this.length = length;
        this.text = text;
        this.url = url;
        this.color = color;
        this.sys_action = sys_action;
    }
}
