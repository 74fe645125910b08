/*
 * Parameters for the task-complete call: an app id and a task type, sent as two map entries.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

public class BonusTaskRequest extends RequestParams {
    private String taskType;
    private String appId;


    public BonusTaskRequest(String appId, String taskType) {
        this.appId = appId;
        this.taskType = taskType;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // A new map is built on each call, and null fields are stored as null values.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("taskType", this.taskType);
        map.put("appId", this.appId);
        return map;
    }
}
