/*
 * Provides authorization support for the mini-app container: an API validator, the host's app key,
 * and a per-app license cache filled from license JSON at launch. When CommonUtils2.isAliApp() is
 * true, the app key comes from the Mtop configuration. Otherwise it comes from index 0 of the
 * Security Guard static data store. onLicenseLaunch parses the license JSON into a LicenseStore
 * and puts it into LicenseCache under the app id.
 */
package com.taobao.windmill.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.wopc.AuthProcessor;
import com.taobao.windmill.bundle.wopc.core.LicenseCache;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.utils.LicenseParser;

import mtopsdk.mtop.intf.Mtop;

public class AuthServiceImpl implements IWMLAuthService {

    @Override
    public WMLAPIValidateProcessor getValidator() {
        // Each call creates a new AuthProcessor; no validator instance is kept here.
        return new AuthProcessor();
    }

    @Override
    public String getAppKey() {
        // This initial value is returned unchanged when a SecException is caught, so failure is
        // reported through the return value rather than an exception.
        String appKey = "";
        try {

            if (CommonUtils2.isAliApp()) {
                Mtop sTaoInstance = Mtop.instance((Context) null);
                appKey = sTaoInstance.getMtopConfig().appKey;
            } else {
                SecurityGuardManager sSecurityGuardManager
                        = SecurityGuardManager.getInstance(WMLEnvironment.getInstance().getApplication());
                // A missing manager or data-store component gives the same result as a failure,
                // the initial value, without logging.
                if (sSecurityGuardManager == null) {
                    return "";
                }
                IStaticDataStoreComponent sStaticDataStoreCompont = sSecurityGuardManager.getStaticDataStoreComp();
                if (sStaticDataStoreCompont == null) {
                    return "";
                }
                appKey = sStaticDataStoreCompont.getAppKeyByIndex(0, "");
            }

        } catch (SecException e) {
            LogUtil2.e("wml", e.getMessage(), e);
        }
        return appKey;
    }

    @Override
    public synchronized void onLicenseLaunch(String appId, final String licenseJson) {
        if (TextUtils.isEmpty(licenseJson)) {
            return;
        }
        JSONObject jb = JSON.parseObject(licenseJson);
        LicenseStore licenseStore = LicenseParser.fromJson(jb);
        if (!TextUtils.isEmpty(appId) && licenseStore != null) {
            LicenseCache.put(appId, licenseStore);
        }
    }
}
