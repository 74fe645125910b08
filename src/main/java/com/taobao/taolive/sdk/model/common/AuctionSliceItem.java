package com.taobao.taolive.sdk.model.common;

import java.util.ArrayList;

/**
 * A slice of the room's product list as pushed by the channel.
 */
public class AuctionSliceItem {

    public ArrayList<LiveItem> liveItemDOList;
}
