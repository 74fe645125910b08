/*
 * Mutable holder for one pool's last reported sizes and timestamp, written by PoolRegistry.
 */
package com.sc.lazada.core.job.monitor;

public class PoolStats {
    public String name;
    public int poolSize;
    public int maxPoolSize;
    public int activeCount;
    public long timestamp;
}
