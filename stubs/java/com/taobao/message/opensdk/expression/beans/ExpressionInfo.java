/*
 * Stand-in for the message SDK's ExpressionInfo (no registry serves it): one expression as the panel and the message view use it.
 */
package com.taobao.message.opensdk.expression.beans;

import com.taobao.message.opensdk.component.panel.model.Expression;

public class ExpressionInfo {
    private final Expression expression;

    public ExpressionInfo(Expression expression) {
        this.expression = expression;
    }

    public int getType() { return expression.type; }
    public String getKey() { return expression.value; }
    public String getName() { return expression.name; }
    public int getLocalDrawableId() { return expression.localResInt; }
    public String getImgUrl() { return expression.source; }
    public String getSmallImgUrl() { return expression.imageUrl; }
}
