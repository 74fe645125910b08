/*
 * Parses a '|'-separated app code string into app id, zCacheKey, release status, version, name,
 * logo and frame template type, stopping as soon as the fields run out. Indexes 6 and 7 are
 * skipped, and index 8 goes to FrameTempUtils.parse. getStatus treats a never-set status as
 * ONLINE, and isValid only checks that an app id is present.
 */
package com.taobao.windmill.bundle.container.core;

import android.text.TextUtils;

import com.taobao.windmill.bundle.container.frame.FrameTempUtils;

import java.io.Serializable;

/**
 * 应用源码包
 * <p>
 * 格式：appId|ZCacheKey|状态0:线上,1:预览版,2:审核版|版本号|应用名称|logo|...|...|框架模版类型
 */
public class AppIdentity implements Serializable {

  /**
   * 应用包id
   */
  public String appCode;

  public String query;

  /**
   * 源地址
   */
  public String orgUrl;

  /**
   * 启动path
   */
  public String startPath;

  public RunMode runMode;
  private String appId;
  private String zCacheKey;
  private AppStatus status;
  private String version;
  private String appName;
  private String appLogo;
  private FrameTempUtils.FrameKind frameTempType = FrameTempUtils.FrameKind.Default;//框架模版类型
  public int loadingType = 0;

  public AppIdentity() {

  }

  /**
   * 0:线上
   * 1:预览版
   * 2:审核版
   */
  public enum AppStatus {
    ONLINE(
            "online"),
    PREVIEW("preview"), CHECKING("checking");

    private String name;

    AppStatus(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * Example: "a1|k1|1|2.0" gives appId a1, PREVIEW status, zCacheKey null and version 2.0, leaving
   * name and logo null. String.split drops trailing empty strings, so "a1||" yields only appId. An
   * empty string yields one empty element, so subLength is never 0, and a null appIds throws
   * NullPointerException.
   */
  public AppIdentity(String appIds) {
    String[] appItemArray = appIds.split("\\|");
    int subLength = appItemArray.length;
    if (subLength <= 0) {
      return;
    }
    appId = appItemArray[0];
    if (subLength <= 1) {
      return;
    }
    zCacheKey = appItemArray[1];
    if (subLength <= 2) {
      return;
    }
    // A non-numeric or unknown status falls back to ONLINE; 1 (preview) and 2 (checking) also
    // clear the zCacheKey just read from index 1.
    String appStatusStr = appItemArray[2];
    try {
      int statusInt = Integer.parseInt(appStatusStr);
      switch (statusInt) {
        case 0:
          this.status = AppStatus.ONLINE;
          break;
        case 1:
          this.status = AppStatus.PREVIEW;
          this.zCacheKey = null;
          break;
        case 2:
          this.status = AppStatus.CHECKING;
          this.zCacheKey = null;
          break;
        default:
          this.status = AppStatus.ONLINE;
          break;
      }
    } catch (Exception e) {
      this.status = AppStatus.ONLINE;
    }
    if (subLength <= 3) {
      return;
    }
    version = appItemArray[3];
    if (subLength <= 4) {
      return;
    }
    appName = appItemArray[4];
    if (subLength <= 5) {
      return;
    }
    //logo
    appLogo = appItemArray[5];
    if (!TextUtils.isEmpty(appLogo)) {
      if ((!appLogo.startsWith("http://")) && (!appLogo.startsWith("https://"))) {
        appLogo = "https://ossgw.alicdn.com/taobao-miniapp/" + appLogo;
      }
    }

    if (subLength <= 8) {
      return;
    }

    frameTempType = FrameTempUtils.parse(appItemArray[8], true);
  }

  /**
   * 获取App Id
   */
  public String getAppId() {
    return appId;
  }

  /**
   * 获取ZCache Key
   */
  public String getZCacheKey() {
    return zCacheKey;
  }

  public void setZCacheKey(String key){
    this.zCacheKey = key;
  }

  /**
   * Fills status with ONLINE if it is unset, so the result is never null, also for the no-arg
   * constructor or short code strings.
   */
  public AppStatus getStatus() {
    if (this.status == null) {
      status = AppStatus.ONLINE;
    }
    return status;
  }

  public String getVersion() {
    return version;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppLogo() {
    return appLogo;
  }

  public FrameTempUtils.FrameKind getFrameTempType() {
    return frameTempType;
  }

  public void setFrameTempType(String temp) {
    frameTempType = FrameTempUtils.parse(temp, true);
  }

  /**
   * 应用信息是否合法
   */
  public boolean isValid() {
    // TextUtils.isEmpty is true for null or empty, so an identity from the no-arg constructor or
    // an empty code string is invalid.
    if (TextUtils.isEmpty(appId)) {
      return false;
    }
    return true;
  }
}
