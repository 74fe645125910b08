/*
 * Room status strings; LivestreamManager plays only Online rooms and sets End when a room ends.
 */
package com.sc.lazada.livestream;

public class LivestreamStatus {

    public static final String ROOM_NOTICE = "Notice"; // 预告
    public static final String ROOM_ONLINE = "Online"; // 直播中
    public static final String ROOM_END = "End"; // 结束
    public static final String ROOM_HISTORY = "History"; // 回播
}
