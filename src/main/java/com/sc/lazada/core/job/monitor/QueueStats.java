/*
 * Mutable holder of a queue's name and last reported size, written by QueueRegistry.
 */
package com.sc.lazada.core.job.monitor;

public class QueueStats {
    public String name;
    public int size;
}
