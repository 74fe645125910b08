/*
 * Prefixes a value with the monitor context's namespace by string concatenation.
 */
package com.taobao.monitor.impl.util;

import com.taobao.monitor.impl.common.MonitorContext;

public class NamespaceUtils {

    public static String withNamespace(String value){
        return MonitorContext.getInstance().getNamespace() + value;
    }
}
