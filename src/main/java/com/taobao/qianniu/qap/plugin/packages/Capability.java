/*
 * Holds one capability entry: the space, the plug-in and the name are fixed when it is built,
 * while the page value can change later.
 */
package com.taobao.qianniu.qap.plugin.packages;

/**
 * A capability a plug-in page declares in qap.json.
 */
public class Capability {
    private final String spaceId;
    private final String pluginId;
    private final String name;
    /**
     * The only mutable field; getPageValue returns null for a capability whose page was never set.
     */
    private String pageValue;

    public Capability(String spaceId, String pluginId, String name) {
        this.spaceId = spaceId;
        this.pluginId = pluginId;
        this.name = name;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getName() {
        return name;
    }

    public String getPageValue() {
        return pageValue;
    }

    public void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }
}
