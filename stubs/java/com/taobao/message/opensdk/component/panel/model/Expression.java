/*
 * Stand-in for the message SDK's Expression (no registry serves it): one emoji (local drawable) or sticker (remote images) with its code and name.
 */
package com.taobao.message.opensdk.component.panel.model;

public class Expression {
    public int type;
    public int localResInt;
    public String source;
    public String imageUrl;
    public String value;
    public String name;

    public Expression(int type, int localResInt, String value, String name) {
        this.type = type;
        this.localResInt = localResInt;
        this.value = value;
        this.name = name;
    }

    public Expression(int type, String source, String imageUrl, String value, String name) {
        this.type = type;
        this.source = source;
        this.imageUrl = imageUrl;
        this.value = value;
        this.name = name;
    }
}
