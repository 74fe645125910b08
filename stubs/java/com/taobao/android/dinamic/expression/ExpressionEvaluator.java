/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): evaluates a view's data expression: "$a.b" is
 * the value at that path in the bound data (null where missing); any other text is itself. */
package com.taobao.android.dinamic.expression;

import com.taobao.android.dinamic.DinamicConstants;
import com.taobao.android.dinamic.model.DataContext;

import java.util.Map;

public class ExpressionEvaluator {
    public static Object evaluate(String expression, String viewType, DataContext dataContext) {
        if (expression == null || !expression.startsWith(DinamicConstants.DOLLAR_PREFIX)) {
            return expression;
        }
        Object value = dataContext.data;
        for (String key : expression.substring(1).split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
