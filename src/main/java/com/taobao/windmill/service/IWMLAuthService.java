package com.taobao.windmill.service;

import com.taobao.windmill.bridge.WMLAPIValidateProcessor;

/**
 * API licence and authorisation of mini-app calls.
 */
public interface IWMLAuthService {
    WMLAPIValidateProcessor getValidator();

    String getAppKey();

    void onLicenseLaunch(String appId, String licenseJson);
}
