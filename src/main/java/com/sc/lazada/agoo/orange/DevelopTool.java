/*
 * Extends the WindVane developer tool bridge with one extra action, configCenterData, which sends
 * Orange's current index and configs back to the calling page; every other action is left to the
 * parent tool.
 */
package com.sc.lazada.agoo.orange;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class DevelopTool extends WVDevelopTool {
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if ("configCenterData".equals(action)) {
            configCenterData(params, wvCallBackContext);
            return true;
        }
        // Any other action is passed to the parent developer tool.
        return super.execute(action, params, wvCallBackContext);
    }

    public final void configCenterData(String params, WVCallBackContext wvCallBackContext) {
        WVResult wvResult = new WVResult();
        // The result is whatever ConfigCenter holds at call time; params is not used.
        wvResult.setData(ConfigCenter.getInstance().getIndexAndConfigs());

        wvCallBackContext.success(wvResult);
    }
}
