/*
 * Serializable result of launching an app: app info, the parsed AppConfig, trace flags, server
 * domains, an optional button, error texts, a downgrade URL and licenses. Its only logic is two
 * checks, whether to show favor and whether to upload logs.
 */
package com.taobao.windmill.bundle.container.core;

import java.io.Serializable;
import java.util.List;

/**
 * 启动应用返回结构
 */
public class AppLaunchResult implements Serializable {

  public static class AppInfo2 implements Serializable {
    public String appId;
    public String appName;
    public String version;
    public String zCacheKey;
    public String appLogo;
    public String type;
    public String frameTempType;//框架模版类型
    public String templateAppId;
    public String templateZcacheKey;
    public String appDesc;
    public String messageUrl;

    /**
     * 子业务类型
     */
    public int subBizType;
    /**
     * 业务类型
     */
    public int bizType;

    /**
     * openAppKey方案支持的appkeys
     */
    public List<String> supportAppkeys;

    public int minSdkVersion;

    public boolean specialFavor;
    public boolean favorEnable;
    public boolean footPrintEnable;
    public boolean licenseEnable;
    public boolean userAuthEnable;
    /**
     * drawerEnable starts true; every other boolean flag in AppInfo2 defaults to false.
     */
    public boolean drawerEnable = true;
    public boolean abTestEnable = false;

    public String appKey;

    public String schemaData;

    public String zipUrl;

    /**
     * specialFavor wins: it gives true even when favorEnable is false; otherwise favorEnable
     * decides.
     */
    public boolean needShowFavor(){
      if(specialFavor){
        return true;
      }
      return favorEnable;
    }

  }

  public static class TraceInfo implements Serializable {
    public boolean uploadTLog;
  }
  public AppInfo2 appInfo;
  public AppConfig appConfig;
  public TraceInfo traceInfoDTO;

  public List<String> serverDomainList;

  public boolean needButton;
  public String buttonUrl;
  public String buttonText;
  //加载错误相关信息
  public String errorInfo;
  public String errorSubInfo;
  public String errorLogo;

  public String downgradeUrl;

  public String licenses;

  /**
   * A missing traceInfoDTO counts as no upload, so the result is false rather than an error.
   */
  public boolean needUploadLog() {
    if (traceInfoDTO != null) {
      return traceInfoDTO.uploadTLog;
    } else {
      return false;
    }
  }
}
