/*
 * Maps the Mtop instance's environment mode to the container's EnvType, reading it again on every
 * getEnv call; getUpdateUrl always returns null.
 */
package com.taobao.windmill.service;

import com.taobao.windmill.WMLServiceManager;

import mtopsdk.mtop.domain.EnvModeEnum;

public class EnvServiceImpl implements IWMLEnvService {
  @Override
  public EnvType getEnv() {
    IWMLMtopService mtopService = WMLServiceManager.getService(IWMLMtopService.class);
    EnvModeEnum envModeEnum = mtopService.getMtopInstance("").aAm().envMode;
    if (envModeEnum == EnvModeEnum.ONLINE) {
      return EnvType.ONLINE;
    } else if (envModeEnum == EnvModeEnum.PREPARE) {
      return EnvType.PREVIEW;
    } else if (envModeEnum == EnvModeEnum.TEST) {
      return EnvType.DAILY;
    }
    // Any other mode, including null, falls back to ONLINE.
    return EnvType.ONLINE;
  }

  @Override
  public String getUpdateUrl() {
    return null;
  }
}
