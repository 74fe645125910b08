/*
 * Plain holder for one upgrade check result, filled by UpgradeListener from the response.
 */
package com.sc.lazada.platform.upgrade;

public class UpgradeInfo {
    /**新版本描述**/
    public String description;
    /**新版本下载链接**/
    public String downloadUrl;
    /**版本号**/
    public String version;
    /**是否强制更新**/
    public boolean forceUpgrade;
    /**新版本描述**/
    public String feature;
}
