/*
 * Stand-in for the message SDK's Language (no registry serves it): the languages the chat UI
 * knows, each with its code.
 */
package com.taobao.message.kit.provider;

public enum Language {
    EN("en"), ID("id"), TH("th"), VI("vi"), TW("tw"), ZH("zh"), MS("ms");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
