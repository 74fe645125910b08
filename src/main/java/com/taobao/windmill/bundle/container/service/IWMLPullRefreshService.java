package com.taobao.windmill.bundle.container.service;

/**
 * Host pull-to-refresh header settings.
 */
public interface IWMLPullRefreshService {
    int getRefreshViewHeight();
}
