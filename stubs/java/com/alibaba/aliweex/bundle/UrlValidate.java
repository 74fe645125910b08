/* Stand-in for AliWeex's URL validation: the same check the container's own UrlValidator makes. */
package com.alibaba.aliweex.bundle;

import com.taobao.windmill.bundle.container.router.fragment.weex.UrlValidator;

public class UrlValidate {
    public static boolean shouldShowInvalidUrlTips(String url) {
        return UrlValidator.shouldShowInvalidUrlTips(url);
    }
}
