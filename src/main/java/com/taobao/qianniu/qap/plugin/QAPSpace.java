package com.taobao.qianniu.qap.plugin;

/**
 * Plug-in spaces: plug-ins are registered per space id.
 */
public enum QAPSpace {
    DEFAULT("default");

    private final String spaceId;

    QAPSpace(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceId() {
        return spaceId;
    }
}
