/*
 * Compares two expression values for equality, treating nulls and Numbers of different classes
 * specially.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class EqualsFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 2) {
            return null;
        }
        final Object op1 = args[0];
        final Object op2 = args[1];
        // Two nulls are equal; one null against a non-null value is not, and equals is never
        // called on null.
        if (op1 == null || op2 == null) {
            return (op1 == op2) ? Boolean.TRUE : Boolean.FALSE;
        }
        if (op1.getClass().equals(op2.getClass())) {
            // Same class, so the class's own equals decides, for example two Strings by content.
            return op1.equals(op2) ? Boolean.TRUE : Boolean.FALSE;
        } else {
            // try to compare two numbers.
            if (op1 instanceof Number && op2 instanceof Number) {
                return ExpressionUtils.numbersEqual((Number)op1, (Number)op2);
            }
            // Any other class mismatch falls back to op1's equals.
            return op1.equals(op2) ? Boolean.TRUE : Boolean.FALSE;
        }
    }
}
