package com.taobao.qianniu.qap.bridge;

import com.taobao.qianniu.qap.container.IPageContext;

/**
 * A synchronous permission check for bridge calls; a call needs one check that passes.
 */
public interface QAPApiAuthCheck {
    boolean apiAuthCheck(IPageContext pageContext, RequestContext requestContext);
}
