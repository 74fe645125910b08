package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPResource;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qui.component.CoToast;
import com.taobao.weex.WXEnvironment;

import java.net.InetAddress;
import java.net.URL;

/**
 * 启动
 */
public class StartProcessor extends BaseDebugProcessor {

    private final static String sTAG = "QAPStartURIProcessor";

    public StartProcessor(String spaceId, final Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        CoToast.showShortToast(QAPSdk.getApplication(), QAPSdk.getApplication().getString(QAPResource.string.qapdebug_activity_loading_components_please_wait_a_moment));
        boolean isDeveloper = WXEnvironment.isApkDebugable();
        try {
            URL remoteUrl = new URL(targetUrl);
            // Only non-debuggable APKs reload the JS service.
            if(!isDeveloper){
                JSServiceManager.reload(QAPSdk.getApplication(),true);
            }
            // Resolves the host name, so a name the network can't resolve throws and nothing
            // opens.
            InetAddress inetAddress = InetAddress.getByName(remoteUrl.getHost());
            DebugManager.getInstance().setHostAndPort(inetAddress.getHostAddress(),"8088");
            DebugManager.getInstance().setDevServer(targetUrl.substring(0,stripQuery(targetUrl).lastIndexOf('/')));
            QAPApp plugin = new QAPApp();
            plugin.setSpaceId(spaceId);
            plugin.setQAPJson("{\n" + "    \"appKey\":\"YOUR_APP_KEY\",\n" + "    \"version\":\"1.0\",\n" + "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" + "    \"iconfonts\":[\n" + "        {\n" + "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" + "        }\n" + "    ]\n" + "}");
            plugin.setAppType("QAP");
            plugin.setVersionName("1.0");
            plugin.setVersionCode("1.0");
            plugin.setPackageMD5("debug");

            JSONObject params = new JSONObject();
            params.put("from", QAPContext.getInstance().getPageConfig().getFrom());
            params.put("version", QAPContext.getInstance().getPageConfig().getAppVersion());
            params.put("ttid", QAPContext.getInstance().getPageConfig().getTtid());
            String appId = "YOUR_APP_ID";
            QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(16);
            qapAppPageIntent.setSpaceId(spaceId);
            qapAppPageIntent.setAppId(appId);

            // A debuggable APK replaces YOUR_APP_ID with YOUR_DEBUG_APP_ID on the intent.
            if(WXEnvironment.isApkDebugable()){
                appId = "YOUR_DEBUG_APP_ID";
                qapAppPageIntent.setAppId(appId);
            }
            qapAppPageIntent.setPageParams(params);
            if (stripQuery(targetUrl).endsWith(".js")) {
                StringBuilder fakeUrl = new StringBuilder();
                fakeUrl.append("qap://");
                fakeUrl.append(targetUrl.substring(stripQuery(targetUrl).lastIndexOf('/') + 1));
                qapAppPageIntent.setPageValue(fakeUrl.toString());
            } else {
                qapAppPageIntent.setPageValue(targetUrl);
            }
            QAPSdk.getInstance().startPage(activity, qapAppPageIntent);
        } catch (Exception e) {
            QapLogUtils.error(sTAG, e.getMessage(), e);
        }
        return true;
    }

    /**
     * Cuts at the first ?; null, empty, or a ? at index 0 returns raw unchanged.
     */
    private String stripQuery(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            int index = raw.indexOf("?");
            if (index > 0) {
                return raw.substring(0, index);
            }
        }
        return raw;
    }
}
