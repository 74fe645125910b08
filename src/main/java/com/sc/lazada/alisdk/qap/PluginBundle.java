/*
 * Plugs the QAP plugin layer into the app lifecycle. It registers the plugin service
 * implementation early, copies login cookies into the web cookie store on login, clears every
 * WebView cookie on logout and passes a language switch to QapHelper.
 */
package com.sc.lazada.alisdk.qap;

import android.webkit.CookieManager;

import com.sc.lazada.alisdk.qap.bridge.LZCookieManager;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.platform.bundle.AbstractBundle;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.plugin.IPluginService;

public class PluginBundle extends AbstractBundle {
    @Override
    public String getName() {
        return "PluginBundle";
    }

    @Override
    public void attachBaseContext() {
        ServiceManager.getInstance().register(IPluginService.class, PluginService.class);
    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public void onLogin(String userId) {
        super.onLogin(userId);
        // Cookies come from the login interface in the main process or over IPC elsewhere, and
        // they may be null.
        LZCookieManager.setCookies(QapHelper.getCookies());
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onSwitchLanguage(String language) {
        super.onSwitchLanguage(language);
        QapHelper.switchLanguage(AppContext.getContext(), language);
    }
}
