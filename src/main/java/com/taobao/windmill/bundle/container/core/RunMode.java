package com.taobao.windmill.bundle.container.core;

/**
 * 运行模式
 */
public enum RunMode {
    /**
     * Separate from AppIdentity.AppStatus. The status is parsed from the code string, while the
     * run mode is set through the public runMode field.
     */
    ONLINE, // 线上模式
    PREVIEW, // 预览模式
    ONLINE_PLUS,
    DEBUG // 开发模式
}
