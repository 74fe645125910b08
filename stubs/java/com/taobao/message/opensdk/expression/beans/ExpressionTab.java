/*
 * Stand-in for the message SDK's ExpressionTab (no registry serves it): one tab of the expression panel: its expressions, grid size and bar icon.
 */
package com.taobao.message.opensdk.expression.beans;

import java.util.ArrayList;
import java.util.List;

public class ExpressionTab {
    public String id;
    public int column;
    public int row;
    public int barIconRes;
    public List<ExpressionInfo> expressions = new ArrayList<>();
}
