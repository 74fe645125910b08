/*
 * Connects the app to a PC development server from a debug link. It parses the link's JSON, stores
 * the Weex debug host, port and dev server in DebugManager, then hands off to DebugStartProcessor
 * with the file server's qap.json. Any failure is logged, and process() still returns true.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.WXEnvironment;

import java.io.File;

/**
 * 连接PC开发者
 */
public class PcConnectProcessor extends BaseDebugProcessor {

    public PcConnectProcessor(String spaceId, final Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        boolean isDeveloper = WXEnvironment.isApkDebugable();
        try {
            // Only non-debuggable APKs reload the JS service before connecting.
            if(!isDeveloper){
                JSServiceManager.reload(QAPSdk.getApplication(),true);
            }
            File file = new File(FileUtils2.getDebugDirPath());
            if(!file.exists()){
                file.mkdirs();
            }
            String decodeInfo = targetUrl;
            if(decodeInfo.contains("qap://debug?debugInfo=")){
                decodeInfo = decodeInfo.substring(22);
            }
            JSONObject debugInfo = JSONObject.parseObject(decodeInfo);
            String ip = debugInfo.getString("ip");
            int weexPort = Integer.parseInt(debugInfo.getString("weexDebugPort"));
            String fileServer = debugInfo.getString("qapFileServer");
            String devServer = debugInfo.getString("devServer");

            DebugManager.getInstance().setHostAndPort(ip,String.valueOf(weexPort));
            DebugManager.getInstance().setDevServer(devServer);

            DebugStartProcessor processor = new DebugStartProcessor(spaceId, activity, fileServer + "qap.json",this.targetUrl);
            processor.process();
        } catch (Exception e) {
            QapLogUtils.error("QAPConnectToPCURIProcessor", e.getMessage(), e);
        }
        return true;
    }
}
