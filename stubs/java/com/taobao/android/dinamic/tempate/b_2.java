/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): a template a view holder was built from (DinamicTemplate under its short name); the app only keeps it. */
package com.taobao.android.dinamic.tempate;

public class b_2 extends DinamicTemplate {
}
