/* Stand-in for BindingX's Weex plug-in: no expression animations run here; register does nothing. */
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {
    public static void register() throws WXException {
    }
}
