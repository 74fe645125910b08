/*
 * Serializable record for one banner; of its fields, the shown code reads only picUrl, to load the
 * page image.
 */
package com.sc.lazada.component.banner;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    public int id;
    public int type;
    public String title;
    public String description;
    public String picUrl;
    public String nativeUrl;
    public String linkUrl;
    public String startTime;
    public String endTime;
    public int level;
    public String lang;
    public int status;
    public String gmtCreate;
    public String gmtModified;
}
