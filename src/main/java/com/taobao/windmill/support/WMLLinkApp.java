/*
 * Serializable record of one linked app's id, URL, icon, name, description and extra string.
 */
package com.taobao.windmill.support;

import java.io.Serializable;

public class WMLLinkApp  implements Serializable {
    public String appId;
    public String appUrl;
    public String icon;
    public String name;
    public String description;
    public String ext;
}
