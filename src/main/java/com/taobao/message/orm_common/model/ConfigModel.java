package com.taobao.message.orm_common.model;

/**
 * One chat setting from the server: its content (JSON text).
 */
public class ConfigModel {
    private String content;

    public ConfigModel() {
    }

    public ConfigModel(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
