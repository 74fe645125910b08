/*
 * Groups the string keys, string values and two integer mode flags that the bindingx event code
 * reads and writes by name, so every caller spells them the same way. The class holds no state or
 * behavior, and its fields are compile-time constants that javac inlines into callers, so changing
 * a value means recompiling those callers too.
 */
package com.taobao.android.dinamicx.bindingx;

public class DXEventConstants {

    public static final String TOKEN = "token";
    public static final String ARG = "ARG";
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String STATE = "state";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String SCROLL = "scroll";
    public static final String REAL_TIME = "realTime";
    public static final String TIMING = "timing";

    public static final String PROPS = "props";
    public static final String ELEMENT = "element";
    public static final String ELEMENT_WIDGET_NODE = "element_widgetnode";
    public static final String CHILDREN = "children";
    public static final String PROPERTY = "property";
    public static final String EXIT_EXPRESSION = "exitExpression";
    public static final String EXPRESSION = "expression";
    public static final String TRANSFORMED = "transformed";
    public static final String AP = "ap";

    public static final String NP = "np";

    public static final String NUMERIC_LITERAL = "NumericLiteral";
    public static final String STRING_LITERAL = "StringLiteral";
    public static final String DOLLAR = "$";
    public static final String QUOTE = "'";
    public static final String ORIGIN_VALUE = "origin_value";

    public static final String SCROLL_START = "scrollStart";
    public static final String SCROLL_END = "scrollEnd";

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public static final String RESET = "reset";

    public static final String RESET_ON_STOP = "resetOnStop";
    public static final String RESET_ON_FINISH = "resetOnFinish";
    public static final String RESET_ON_CANCEL = "resetOnCancel";

    public static final String REPEAT = "repeat";
    /**
     * DXWidgetExpandEventHandler.buildParams matches the action argument against this
     * case-insensitively and then writes this lowercase form back, so an action of "START" is
     * stored as "start".
     */
    public static final String START = "start";
    public static final String END = "end";
    public static final String EXIT = "exit";

}
