package com.taobao.taolive.sdk.model.message;

/**
 * A task reward granted to the viewer.
 */
public class TaskRewardMessage {

    public String taskId;

    public String reward;
}
