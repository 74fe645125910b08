/*
 * Follows or unfollows an app's account and shows or hides the follow bar; each call takes the
 * script call's context and reports back through a callback.
 */
package com.taobao.windmill.service;

import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

/**
 * Follows the account behind a mini-app.
 */
public interface IWMLFollowService {
    void doFollow(JSInvokeContext context, String appId, IWMLCallback callback);

    void unFollow(JSInvokeContext context, String appId, IWMLCallback callback);

    void showFollowBar(JSInvokeContext context, Map<String, Object> params, IWMLCallback callback);

    void hideFollowBar(JSInvokeContext context, Map<String, Object> params, IWMLCallback callback);
}
