package com.sc.lazada.order.detail.protocol;

import java.util.List;

/**
 * A titled group of label/value rows, with an optional styled tag on the right.
 */
public class InfoGroup {
    public String title;
    public ItemInfo rightTag;
    public List<ItemInfo> rows;
    public boolean expand;
}
