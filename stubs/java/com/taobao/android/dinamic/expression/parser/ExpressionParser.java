/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): a parser of the expressions with one prefix. */
package com.taobao.android.dinamic.expression.parser;

public interface ExpressionParser {
}
