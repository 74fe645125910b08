/*
 * Stand-in for the message SDK's OnExpressionPanelActionListener (no registry serves it): told of a tap on the expression panel's package control.
 */
package com.taobao.message.opensdk.component.panel;

public interface OnExpressionPanelActionListener {
    void OnExpressionPanelAction(int state);
}
