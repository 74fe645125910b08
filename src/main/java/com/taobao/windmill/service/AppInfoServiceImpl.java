/*
 * Exposes app-instance information through IWMLAppInfoService. The instance type lookup is
 * delegated straight to AbstractAppInstance, and the app config is parsed from the config.json
 * entry in the context's local storage.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.rt.app.AbstractAppInstance;

/**
 * @descprition Wrapper for Windmill Rt AppInstance retrieve method.
 **/
public final class AppInfoServiceImpl implements IWMLAppInfoService {

    @Override
    public int getAppInstanceType(String codeId) {
        return AbstractAppInstance.getAppInstanceType(codeId);
    }

    @Override
    public JSONObject getAppConfig(Context context) {
        // Only an IWMLContext can supply the stored config. Any other context gives null, and so
        // does a stored value that is not a String or is not valid JSON, because the exception is
        // caught.
        if (context != null && context instanceof IWMLContext) {
            try {
                return JSONObject.parseObject((String)((IWMLContext) context).getLocalStorage("config.json"));
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

}
