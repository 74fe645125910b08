/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the app's log of template reads (module, template,
 * success, error, time in ms). */
package com.taobao.android.dinamic.log;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

public interface IDinamicLog {
    void record(String module, DinamicTemplate template, boolean success, String error, double timeMillis);
}
