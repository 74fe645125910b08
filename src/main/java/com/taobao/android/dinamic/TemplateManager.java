package com.taobao.android.dinamic;

/**
 * The templates of one business (bizCode); DinamicFacade keeps one per bizCode.
 */
public class TemplateManager {
    private final String bizCode;

    private TemplateManager(String bizCode) {
        this.bizCode = bizCode;
    }

    public static TemplateManager newInstance(String bizCode) {
        return new TemplateManager(bizCode);
    }
}
