/*
 * Tracks one task's lifecycle. Statuses 0 to 3 are timed phases, and 4 to 6 are terminal outcomes
 * that also set statusText. For each phase, stateTimes holds its start time in nanoseconds while
 * the phase is current and its duration once it has been left. getStateDuration reads the array on
 * that basis.
 */
package com.sc.lazada.core.job.monitor;

import com.sc.lazada.core.job.base.JobError;

public class TaskRecord {
    public String name;
    public String description;
    public int priority;
    public int status = 0;

    // 深入监控 task 的执行
    public long[] stateTimes = new long[4];
    public String statusText;
    JobError result;

    public TaskRecord(String name, String description, int priority) {
        this.name = name;
        this.description = description;
        this.priority = priority;
    }

    public long getStateDuration(int state) {
        // Out-of-range states give 0. Example: with status 2, state 2 returns now minus its start
        // time, state 3 returns 0, and state 1 returns its stored duration.
        if (!(state < 0 || state > 3)) {
            if (this.status == state) { // 还没完成该状态，获取当前状态的时间
                return System.nanoTime() - stateTimes[state];
            } else if (this.status < state) { // 尚未进入该状态
                return 0;
            } else {
                return stateTimes[state];
            }
        }

        return 0; // 状态值不对
    }

    boolean updateStatus(int status) {
        // Repeating a nonzero status does nothing and returns false. Repeating 0 restamps the
        // start of phase 0.
        if (this.status == status && this.status != 0) {
            return false;
        }

        long now = System.nanoTime();
        int realStatus = status, offset = status;

        if (status > 3) {
            switch (status) {
                case 4:
                    statusText = "完成";
                    break;
                case 5:
                    statusText = "取消";
                    break;
                case 6:
                    statusText = "异常";
                    // 因重复提交取消时也会走到此处
                    if (result != null && result.getCode() == 0) {
                        statusText = "重复提交";
                    }
                    break;
            }

            // Terminal statuses close at most phase 3. Going from status 4 to 5 gives an offset of
            // 0, so only statusText changes.
            realStatus = 4;
            offset = realStatus - this.status;
        } else {
            this.stateTimes[status] = now;
            offset = status - this.status;
        }

        // 更新 status
        this.status = status;

        // 更新状态时间
        if (status > 0) {
            // Example: phase 1 started at T1, then updateStatus(3) at T3 gives an offset of 2.
            // stateTimes[2] becomes 0 because the phase was skipped, and stateTimes[1] becomes T3
            // - T1. A move to a lower status gives a negative offset, so the loop does not run.
            for (int i = 1; i <= offset; i++) {
                stateTimes[realStatus - i] = i == offset ? now - stateTimes[realStatus - i] : 0;
            }
        }

        return true;
    }
}
