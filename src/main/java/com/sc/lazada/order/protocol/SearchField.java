/*
 * Bean for one searchable field, filled through setters and read through matching getters. It is
 * Serializable and declares no serialVersionUID, so Java computes a default one from the class
 * shape, and changing the fields changes that id.
 */
package com.sc.lazada.order.protocol;

import java.io.Serializable;

/**
 * A field the order search can search by (key is sent as the parameter name).
 */
public class SearchField implements Serializable {
    /**
     * Every field is null until its setter runs, and no setter checks or trims its input.
     */
    private String key;
    private String title;
    private String defaultValue;
    private String suggestionURL;
    private String tag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getSuggestionURL() {
        return suggestionURL;
    }

    public void setSuggestionURL(String suggestionURL) {
        this.suggestionURL = suggestionURL;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
