package com.sc.lazada.component.todo;

import android.text.TextUtils;

import java.io.Serializable;

public class TodoEntity implements Serializable {
    public boolean support;
    //need show
    public boolean displayed;
    public boolean completed;
    public String title;
    public String description;
    public String type;
    public String eventName;
    public String linkUrl;
    public String postUrl;
    public String appkey;
    public String qapUrl;
    public String url;
    public String qapExtraData;
    public boolean needResponse;
    public String taskId;
    /**
     * 0: not clickable
     */
    public int clickable;

    /**
     * Exact match; a null eventName matches neither helper.
     */
    public boolean isOpenWebsite() {
        return TextUtils.equals("openWebsite", eventName);
    }

    public boolean isOpenPlugin() {
        return TextUtils.equals("openPlugin", eventName);
    }
}
