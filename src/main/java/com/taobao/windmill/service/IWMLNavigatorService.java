package com.taobao.windmill.service;

import android.content.Context;

import com.taobao.windmill.bundle.container.common.IWMLCallback;

import java.util.Map;

/**
 * Opens another mini-app from a mini-app and returns to the caller.
 */
public interface IWMLNavigatorService {
    void navigateToMiniProgram(Context context, String pageUrl, Map<String, Object> params, IWMLCallback<Boolean> callback);

    boolean navigateBackMiniProgram(Context context, Map<String, Object> params);
}
