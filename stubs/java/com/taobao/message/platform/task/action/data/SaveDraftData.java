/*
 * Stand-in for the message SDK's SaveDraftData (no registry serves it): the draft text a chat screen leaves behind.
 */
package com.taobao.message.platform.task.action.data;

public class SaveDraftData {
    private final String draft;

    public SaveDraftData(String draft) {
        this.draft = draft;
    }

    public String getDraft() {
        return draft;
    }
}
