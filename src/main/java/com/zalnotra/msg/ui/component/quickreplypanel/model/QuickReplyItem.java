package com.zalnotra.msg.ui.component.quickreplypanel.model;

import org.json.JSONObject;

/**
 * One shortcut button from the server: the text it shows and the action code it sends back.
 */
public class QuickReplyItem {
    private final String txt;
    private final String actionCode;

    public QuickReplyItem(JSONObject object) {
        txt = object.optString("txt");
        actionCode = object.optString("actionCode");
    }

    public String getTxt() {
        return txt;
    }

    public String getActionCode() {
        return actionCode;
    }
}
