/* Stand-in for the MTOP WindVane plug-in (com.taobao.mtop.wvplugin): registers itself under its name with
 * WindVane; it handles no action here (web pages reach MTOP through the app's QianNiu bridge). */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

public class MtopWVPlugin extends WVApiPlugin {
    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
