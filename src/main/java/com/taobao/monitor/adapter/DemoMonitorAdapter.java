/*
 * Builds a string map of device, app and process metadata and passes it with the Application to
 * the inherited init; initPage is overridden with an empty body.
 */
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class DemoMonitorAdapter extends BaseMonitorAdapter {
    
    void yourFuncation(Application context){
        HashMap<String, String> meta = new HashMap();
        //设备id
        meta.put("deviceId", "xxxxx");
        meta.put("onlineAppKey", "xxxxx");
        //主程序版本号
        meta.put("appVersion", "x.x.x");
        meta.put("appBuild", "x.x.x");
        //进程名
        meta.put("process", "com.xxx.xxx");
        meta.put("ttid", "xxxxx");
        meta.put("channel", "xxxxx");
        meta.put("appPatch", "xxxxx");

        // init is called on a new instance, not on this one.
        new DemoMonitorAdapter().init(context,meta);
    }


    @Override
    protected void initPage() {

    }
}
