package com.taobao.windmill.service;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens URLs and pages of the host app from the container.
 */
public interface IWMLRouterService {
    boolean openURL(Context context, String url);

    boolean openURL(Context context, String url, Bundle options);

    void openFeedback(Context context, String appId, String appName, String appLogo, String version, String orgUrl);
}
