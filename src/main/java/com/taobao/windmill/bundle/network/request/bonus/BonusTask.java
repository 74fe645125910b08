/*
 * Serializable bean for one bonus task, bound from JSON as an element of BonusInfo's task list.
 * Status is an int compared against the three constants. Reward details are held in a RewardInfo.
 * Tip texts are held in a TaskExtraInfo, which is written only through its setter and read only
 * through the two tip getters.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import java.io.Serializable;

public class BonusTask implements Serializable {
    /**
     * 任务未完成
     */
    public static final int TASK_STATUS_NOT_FINISH = 0;
    /**
     * 任务已完成
     */
    public static final int TASK_STATUS_FINISHED = 1;
    /**
     * 任务已领取
     */
    public static final int TASK_STATUS_RECEIVED = 2;
    private String taskType;
    private int taskId;
    private String deadline;
    private String taskName;
    private String rewardText;
    /**
     * An unset status stays 0, which equals TASK_STATUS_NOT_FINISH.
     */
    private int status;
    private RewardInfo rewardInfo;
    /**
     * This has a setter but no getter; its contents are exposed only through getTaskTip and
     * getSuccessTaskTip.
     */
    private TaskExtraInfo extraInfo;

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public void setExtraInfo(TaskExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Returns null when no extra info was supplied, instead of failing.
     */
    public String getTaskTip() {
        if (extraInfo != null) {
            return extraInfo.taskTip;
        }
        return null;
    }

    public String getSuccessTaskTip() {
        if (extraInfo != null) {
            return extraInfo.successTaskTip;
        }
        return null;
    }
}
