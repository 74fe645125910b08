/*
 * Serializable holder for the two tip texts that a BonusTask exposes through getTaskTip and
 * getSuccessTaskTip.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import java.io.Serializable;

public class TaskExtraInfo implements Serializable {
    public String taskTip;
    public String successTaskTip;

    public void setTaskTip(String taskTip) {
        this.taskTip = taskTip;
    }

    public void setSuccessTaskTip(String successTaskTip) {
        this.successTaskTip = successTaskTip;
    }
}
