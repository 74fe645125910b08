package com.taobao.taolive.sdk.business.comment;

import java.util.HashMap;

/**
 * One comment of a room as the comment list returns it.
 */
public class Comment {

    public long publisherId;

    public String publisherNick;

    public String content;

    public long timestamp;

    public HashMap<String, String> renders;

    public String commodities;
}
