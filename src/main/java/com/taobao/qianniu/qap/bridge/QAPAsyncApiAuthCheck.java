package com.taobao.qianniu.qap.bridge;

import com.taobao.qianniu.qap.container.IPageContext;

/**
 * An asynchronous permission check for bridge calls: returning true takes the call over, and the
 * callback later lets it run or denies it.
 */
public interface QAPAsyncApiAuthCheck {
    interface AsyncAuthCheckCallBack {
        void callBackSuccess(RequestContext requestContext);

        void callBackFail(RequestContext requestContext);
    }

    boolean asyncApiAuthCheck(IPageContext pageContext, RequestContext requestContext, AsyncAuthCheckCallBack callBack);
}
