/*
 * Serializable bean for the bonus task list. It is filled by binding a response's data object
 * through its setters, and originData is set afterwards to the raw JSON of that same object.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import java.io.Serializable;
import java.util.List;

public class BonusInfo implements Serializable {
    private String downgradeText;
    private String taskIcon;
    private String taskEntryIcon;
    private List<BonusTask> taskList;
    private String weexUrl;
    /**
     * Defaults to false when the response leaves it out.
     */
    private boolean showTaskList;
    /**
     * SyncGetBonusInfoClient fills this after binding, using the data object's JSON text, so
     * callers can still reach fields the bean does not model.
     */
    public String originData;

    public void setDowngradeText(String downgradeText) {
        this.downgradeText = downgradeText;
    }

    public String getDowngradeText() {
        return downgradeText;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskList(List<BonusTask> taskList) {
        this.taskList = taskList;
    }

    public List<BonusTask> getTaskList() {
        return taskList;
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    public String getTaskEntryIcon() {
        return taskEntryIcon;
    }

    public void setTaskEntryIcon(String taskEntryIcon) {
        this.taskEntryIcon = taskEntryIcon;
    }

    public boolean getShowTaskList() {
        return showTaskList;
    }

    public void setShowTaskList(boolean showTaskList) {
        this.showTaskList = showTaskList;
    }
}
