package com.zalnotra.msg.ui.open;

import com.taobao.message.opensdk.component.panel.model.ExtendTool;

import java.util.List;

/**
 * Gives the tools of the chat's extend ("more") panel.
 */
public interface IExtendPanelCustomer extends IMessageCustomer {
    List<ExtendTool> getExtendToolList();
}
