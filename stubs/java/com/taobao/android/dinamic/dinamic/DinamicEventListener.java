/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): an event handler registered by name. */
package com.taobao.android.dinamic.dinamic;

public interface DinamicEventListener extends DinamicEventHandler {
}
