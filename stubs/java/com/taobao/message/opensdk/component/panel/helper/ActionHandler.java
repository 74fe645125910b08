/*
 * Stand-in for the message SDK's ActionHandler (no registry serves it): handles one extend-panel action; true means handled.
 */
package com.taobao.message.opensdk.component.panel.helper;

public interface ActionHandler {
    boolean execute(ActionEventHelper.ActionEvent actionEvent);
}
