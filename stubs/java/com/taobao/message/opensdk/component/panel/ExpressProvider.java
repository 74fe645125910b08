/*
 * Stand-in for the message SDK's ExpressProvider (no registry serves it): what the app gives the expression panel: tables by id and the tab bar.
 */
package com.taobao.message.opensdk.component.panel;

import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.message.opensdk.component.panel.model.ExpressionTable;

import java.util.List;
import java.util.Map;

public interface ExpressProvider {
    Map<String, ExpressionTable> getExpressionTable();

    List<ExpressionBar> getExpressionBarList();
}
