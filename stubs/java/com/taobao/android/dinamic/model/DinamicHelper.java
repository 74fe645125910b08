/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the default helper of view properties; it adds nothing here. */
package com.taobao.android.dinamic.model;

public class DinamicHelper {
}
