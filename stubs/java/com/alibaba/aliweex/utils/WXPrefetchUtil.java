/* Stand-in for AliWeex's data-prefetch URL rewrite: no prefetch rules exist here, so the URL is not rewritten (null). */
package com.alibaba.aliweex.utils;

import com.taobao.weex.WXSDKInstance;

public class WXPrefetchUtil {
    public static String handleUrl(WXSDKInstance instance, String url) {
        return null;
    }
}
