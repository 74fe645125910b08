/*
 * Plain holder pairing a user id with a fan count and a timestamp.
 */
package com.sc.lazada.livestream.fans.model;

public class FansCountInfo {
    public long userId;
    public long fansCount;
    public long timeStamp;
}
