/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): base of a template expression function, evaluated with its arguments. */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.RenderContext;

public abstract class ExpressionFunction {
    public abstract Object evalWithArgs(Object[] args, RenderContext context);
}
