package com.taobao.windmill.rt.module;

/**
 * JS调用NATIVE请求
 *
 */
public class InvokeRequest {
    /**
     * bridge模块
     */
    public String bridgeName;

    /**
     * 模块方法
     */
    public String methodName;

    /**
     * 入参
     */
    public String params;

    /**
     * 回调Id
     */
    public String callbackId;

    /**
     * 客户端
     */
    public String clientId;
}
