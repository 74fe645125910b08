/*
 * Holds the parsed body of one push as a plain mutable bean. Every field starts null and is filled
 * only through its setter, and the notification code reads it back through the getters.
 */
package com.sc.lazada.agoo.notification.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The JSON body of an Agoo push: what the notification shows and opens, and the business fields
 * ("exts", kept both typed and as raw JSON).
 */
public class AgooMessageBody {

    private String title;
    private String text;
    private String url;
    private String viewType;
    private AgooMessageExts exts;
    /**
     * An untyped fastjson object, from which keys that have no field in AgooMessageExts can still
     * be read by name.
     */
    private JSONObject bizJson;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public AgooMessageExts getExts() {
        return exts;
    }

    public void setExts(AgooMessageExts exts) {
        this.exts = exts;
    }

    public JSONObject getBizJson() {
        return bizJson;
    }

    public void setBizJson(JSONObject bizJson) {
        this.bizJson = bizJson;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset field as the text null, so this works on a partly
        // filled body.
        return "AgooMessageBody{title=" + title + ", text=" + text + ", url=" + url + ", viewType=" + viewType
                + ", exts=" + bizJson + "}";
    }
}
