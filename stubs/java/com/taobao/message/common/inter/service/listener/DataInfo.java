/*
 * Stand-in for the message SDK's DataInfo (no registry serves it): where returned data came from.
 */
package com.taobao.message.common.inter.service.listener;

public class DataInfo {
    public boolean fromCache;
}
