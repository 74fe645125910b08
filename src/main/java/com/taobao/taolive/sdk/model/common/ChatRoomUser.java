package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

/**
 * A user in a live room's chat: id, nick name and avatar url.
 */
public class ChatRoomUser implements Serializable {
    public long id;
    public String name;
    public String headImg;
}
