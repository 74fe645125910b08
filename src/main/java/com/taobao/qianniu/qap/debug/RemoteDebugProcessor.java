/*
 * Points Weex at a remote debug proxy URL, records its host and port, reloads the engine and, when
 * a plugin id is given, marks that plugin as debugging.
 */
package com.taobao.qianniu.qap.debug;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.weex.WXEnvironment;

public class RemoteDebugProcessor extends BaseDebugProcessor {

    private String remoteDebugUrl;
    private String pluginId;

    public RemoteDebugProcessor(String spaceId, String remoteDebugUrl,String pluginId) {
        super(spaceId, null, null);
        this.remoteDebugUrl = remoteDebugUrl;
        this.pluginId = pluginId;
    }

    @Override
    public boolean process() {
        if (TextUtils.isEmpty(remoteDebugUrl)) {
            return false;
        }
        // Set directly because reloadWithProxy keeps an existing proxy URL; that call then only
        // flags the server as connectable and reloads.
        WXEnvironment.sRemoteDebugProxyUrl = remoteDebugUrl;
        WXEnvironment.sDebugServerConnectable = true;
        if(!WXEnvironment.isApkDebugable()){
            JSServiceManager.reload(QAPSdk.getApplication(),true);
        }
        Uri uri = Uri.parse(remoteDebugUrl);
        // Uri.getPort gives -1 when the URL has no port, which is stored as "-1".
        DebugManager.getInstance().setHostAndPort(uri.getHost(),String.valueOf(uri.getPort()));
        DebugManager.reloadWithProxy(QAPSdk.getApplication(), remoteDebugUrl);
        if(!TextUtils.isEmpty(pluginId)) {
            DebugManager.getInstance().enableDebugging(spaceId, pluginId);
        }
        return true;
    }
}
