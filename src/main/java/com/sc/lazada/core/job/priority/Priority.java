/*
 * Defines the task priority levels and maps a priority to a nice value.
 */
package com.sc.lazada.core.job.priority;

import com.sc.lazada.core.job.monitor.JobTrace;

/**
 * 任务优先级的定义和转换
 */
public class Priority {

    public final static int PRIORITY_HIGH = 20;
    public final static int PRIORITY_URGENT = -80;

    public final static int PRIORITY_NORMAL = 200;
    public final static int PRIORITY_LOW = 380;

    private final static int SIZE = 20;

    /**
     * @param priority task.getPriority
     * @return 返回转换后的nice值，范围 [-20, 19]
     */

    public static int getNiceValue(int priority) {
        JobTrace.beginTrace("Priority getNiceValue");
        // Integer division by 20 and then clamping: 200 gives 10, 380 gives 19, -80 gives -4, and
        // 500 gives 25, clamped to 19.
        int nice = priority / SIZE;
        if (nice < -20) nice = -20;
        if (nice > 19) nice = 19;
        JobTrace.endTrace();
        return nice;
    }

}
