package com.taobao.windmill.rt.module.base;

/**
 * The script-callable methods of a bridge module.
 */
public interface JSInvokable {
    String[] getJsMethods();

    MethodInvoker getMethodInvoker(String methodName);
}
