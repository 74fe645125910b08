/*
 * Serializable value for an expression message: a text key plus an optional image URL, which the
 * expression view reads when binding.
 */
package com.zalnotra.msg.ui.component.messageflow.message.expression;

import java.io.Serializable;

public class ExpressionContent implements Serializable{

    public String content;
    public String imgUrl;

    public ExpressionContent(String content, String imgUrl) {
        this.content = content;
        this.imgUrl = imgUrl;
    }

    public ExpressionContent(String content) {
        this.content = content;
    }
}
