/*
 * Plain data holder for a task: status, id, name, description and TaskAction entries.
 */
package com.taobao.taolive.sdk.model;

import java.util.ArrayList;

public class TaskInfo {
    public String status;
    public String taskId;
    public String name;
    public String description;

    public ArrayList<TaskAction> actions;
}
