package com.taobao.windmill.service;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * The Mtop instance and domains the mini-app requests use.
 */
public interface IWMLMtopService {
    Mtop getMtopInstance(String appKey);

    String getMtopBiz(String appKey);

    String getDomain(String appKey, EnvModeEnum env);

    boolean licenseForceEnable();
}
