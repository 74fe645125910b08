package com.taobao.taolive.sdk.model.common;

/**
 * A product shown in a live room.
 */
public class LiveItem {

    public String itemId;

    public String itemName;

    public String itemPic;

    public String itemPrice;

    public String itemUrl;

}
