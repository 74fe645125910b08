package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLLoadLocalJsService;

/**
 * Loads a worker script: the copy shipped in the assets first, else through the load-local-JS
 * service (package cache or network).
 */
public class ResourceUtils {

    public static String loadWorkerScript(Context context, String name, String orgUrl) {
        String script = FileUtils2.loadFileOrAsset(name, context);
        if (!TextUtils.isEmpty(script)) {
            return script;
        }
        IWMLLoadLocalJsService service = WMLEnvironment.getInstance().getService(IWMLLoadLocalJsService.class);
        if (service != null) {
            return service.getJsFileInStreamInSync(name, orgUrl);
        }
        return null;
    }
}
