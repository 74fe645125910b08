package com.taobao.windmill.service;

/**
 * Picks the A/B test page of a mini-app.
 */
public interface IWMLGatedLaunchService {
    String getABTestPageInfo(String appId, String pagePath);
}
