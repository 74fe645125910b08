/*
 * Serializable pair of an action's display text and the code posted when that action is clicked;
 * both start null and are set through the setters.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interaction;

import java.io.Serializable;

public class InteractionItem implements Serializable {

    private String actionTxt;
    private String actionCode;

    public String getActionTxt() {
        return actionTxt;
    }

    public void setActionTxt(String actionTxt) {
        this.actionTxt = actionTxt;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
