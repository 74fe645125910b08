/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): told when template downloads end. */
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {
    void onNotificationListener(c_2 result);
}
