/*
 * Receives cached JSON; AbsMtopCacheResultListener leaves onCache abstract for subclasses.
 */
package com.sc.lazada.net.mtop;

import org.json.JSONObject;

public interface IMtopCacheResultListener {
    void onCache(JSONObject cache);
}
