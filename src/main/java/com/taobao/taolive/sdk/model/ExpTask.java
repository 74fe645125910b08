package com.taobao.taolive.sdk.model;

/**
 * An experience task of the viewer ("normal" or "level") and the fan level it brings.
 */
public class ExpTask {

    public String type;

    public String fanLevel;
}
