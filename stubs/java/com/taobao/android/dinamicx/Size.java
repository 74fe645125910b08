/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a content or viewport size held by a scroll state; nothing reads its members here. */
package com.taobao.android.dinamicx;

public class Size {
}
