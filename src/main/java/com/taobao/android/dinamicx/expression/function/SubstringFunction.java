/*
 * Cuts part of a String from a start index given as a String, with an optional length, also a
 * String.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class SubstringFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length > 3 || args.length < 2) {
            return null;
        }
        // args[0] original string
        // args[1] start index
        // args[2] optional, substring length

        final Object str = args[0];
        // Start and length must arrive as Strings; a Number argument gives null rather than a
        // conversion.
        if (!(str instanceof String)) {
            return null;
        }
        String result = null;
        final String origin = (String)str;
        final Object start = args[1];
        if (!(start instanceof String)) {
            return null;
        }
        final int startInt = ExpressionUtils.parseInt((String)start);
        if (args.length == 3) { // with length
            final Object length = args[2];
            if (!(length instanceof String)) {
                return null;
            }
            final int lengthInt = ExpressionUtils.parseInt((String)length);
            // A negative length, or a start at or beyond the end, gives "" rather than null.
            if (lengthInt < 0 || (startInt + 1) > origin.length()) {
                return "";
            }
            // A negative start is clamped to 0, and the length then counts from 0: ("hello", "-2",
            // "3") gives "hel".
            final int index = startInt < 0 ? 0 : startInt;
            final int endIndex = index + lengthInt;
            // The two checks below exclude each other: an end past the string keeps the tail, so
            // ("hello", "3", "10") gives "lo".
            if (endIndex > origin.length()) {
                result = origin.substring(index);
            }
            // The end is within the string here, so ("hello", "1", "3") takes indexes 1 to 3 and
            // gives "ell".
            if ((endIndex - 1) < origin.length()) {
                result = origin.substring(index, endIndex);
            }
        } else {
            // without length
            if (startInt + 1 > origin.length()) {
                return "";
            }
            result = origin.substring(startInt < 0 ? 0 : startInt);
        }
        return result;
    }
}
