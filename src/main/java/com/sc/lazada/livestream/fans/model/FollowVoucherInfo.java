/*
 * Content for the follow popup: title, subtitle, icon, action URL, and popup show and disappear
 * times.
 */
package com.sc.lazada.livestream.fans.model;

import java.io.Serializable;

/**
 * 优惠信息
 */
public class FollowVoucherInfo implements Serializable {
    public String actionUrl;

    public String icon;

    public String subTitle;

    public String title;

    public long popupWindowDisappearTime;

    public long popupWindowShowTime;
}
