/*
 * Serializable body of a text message. The title holds the text, and MessageActionPresenter copies
 * it on long click. There are also optional lists of user ids and urls, a translation and a flag.
 * Each constructor fills a leading set of fields and leaves the rest null. toString prints every
 * field.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import java.io.Serializable;
import java.util.List;

/**
 * text content
 */
public class TextContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;

    public List<String> callUserIds;

    /**
     * Only the three-argument constructor sets this; the other constructors leave it null.
     */
    public List<String> urls;

    public String translateText;

    public String flag;

    public TextContent() {}

    public TextContent(String title) {
        this.title = title;
    }

    public TextContent(String title, List<String> callUserIds) {
        this.title = title;
        this.callUserIds = callUserIds;
    }

    public TextContent(String title, List<String> callUserIds, List<String> urls) {
        this.title = title;
        this.callUserIds = callUserIds;
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "TextContent{" +
                "title='" + title + '\'' +
                ", callUserIds=" + callUserIds +
                ", urls=" + urls +
                ", translateText=" + translateText +
                ", flag=" + flag +
                '}';
    }
}
