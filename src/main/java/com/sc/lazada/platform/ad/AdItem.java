/*
 * Serializable record of one ad entry; every field except localPath is copied from the ad
 * response.
 */
package com.sc.lazada.platform.ad;

import java.io.Serializable;

public class AdItem implements Serializable {
    public String id;
    public String action;
    public String description;
    public String startDate;
    public String endDate;
    public String duration;
    public String srcUrl;
    public String type; //1：启动页广告 2：banner广告
    public String localPath;
}
