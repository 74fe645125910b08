/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): a handler of template events, looked up by name. */
package com.taobao.android.dinamic.dinamic;

public interface DinamicEventHandler {
}
