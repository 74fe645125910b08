/*
 * Serializable page of favourites that fastjson fills from data.result of the list response: a
 * nextIndex string and a list of entries.
 */
package com.taobao.windmill.bundle.network.request.favorlist;

import java.io.Serializable;
import java.util.List;

public class FavListResult implements Serializable {

    public String nextIndex;

    public List<FavListItem> list;

    /**
     * Each entry's fields, including onlineVersion and supportApps, are kept as raw strings with
     * no conversion.
     */
    public static class FavListItem implements Serializable {
        public String description;
        public String icon;
        public String id;
        public String name;
        public String onlineVersion;
        public String qrCodeUrl;
        public String showName;
        public String supportApps;
    }
}
