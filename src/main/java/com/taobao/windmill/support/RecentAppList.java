/*
 * Serializable container for a list of recent app entries, each holding name, round logo, icon and
 * QR-code URL strings.
 */
package com.taobao.windmill.support;

import java.io.Serializable;
import java.util.List;

public class RecentAppList implements Serializable {

    public List<RecentApp> list;

    public static class RecentApp implements Serializable {
        public String name;
        public String roundLogo;
        public String icon;
        public String qrCodeUrl;
    }
}
