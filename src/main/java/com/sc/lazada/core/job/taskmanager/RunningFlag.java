/*
 * Holds a single int that starts at -1000 and can be set or copied between instances. obtain
 * always allocates a new object and release does nothing.
 */
package com.sc.lazada.core.job.taskmanager;

public class RunningFlag {

    int value;

    private RunningFlag() {
        value = -1000;
    }

    public void setValue(final int value) {
        this.value = value;
    }

    /**
     * If either argument is null, nothing is copied.
     */
    public static void copyValue(RunningFlag src, RunningFlag dst) {
        if (src == null || dst == null) {
            return;
        }

        dst.value = src.value;
    }

    public static RunningFlag obtain() {
        return new RunningFlag();
    }

    public void release() {

    }

}
