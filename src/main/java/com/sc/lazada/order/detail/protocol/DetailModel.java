package com.sc.lazada.order.detail.protocol;

import java.util.List;

/**
 * Return-order detail: header groups and the returned items.
 */
public class DetailModel {
    public String reverseOrderId;
    public String title;
    public List<InfoGroup> infoGroups;
    public List<Item> items;
}
