/*
 * Bridges session and language data between processes and QAP. Cookie and session reads go
 * straight to the login interface in the main process and through the IPC main interface in other
 * processes. refreshLoginSession rewrites the language cookie and saves the session again. The two
 * language switchers store the new language, reapply the locale, notify QAP and tracking, and kill
 * the plugin process only when the language changed.
 */
package com.sc.lazada.alisdk.qap;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sc.lazada.alisdk.qap.bridge.QAPInternationalization;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.LocaleContextWrapper;
import com.sc.lazada.kit.util.ProcessUtils;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ISessionService;
import com.taobao.qianniu.qap.QAPSdk;

import java.util.List;
import java.util.Locale;

public class QapHelper {


    /**
     * Returns null when the IPC interface has not been set or the remote call fails, so callers
     * must handle null.
     */
    public static List<String> getCookies() {
        List<String> cookies = null;
        if (AppContext.isMainProcess()) {
            cookies = AppContext.getLoginInterface().getCookies();
        } else {
            if (QapInstance.getInstance().getMainInterface() != null) {
                try {
                    cookies = QapInstance.getInstance().getMainInterface().getCookies();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return cookies;
    }

    /**
     * Uses the same process split as getCookies and returns null in the same cases.
     */
    public static String getSessionId() {
        String sessionId = null;
        if (AppContext.isMainProcess()) {
            sessionId = AppContext.getLoginInterface().getSessionId();
        } else {
            if (QapInstance.getInstance().getMainInterface() != null) {
                try {
                    sessionId = QapInstance.getInstance().getMainInterface().getSession();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return sessionId;
    }


    /**
     * The list is edited in place, so it must be mutable. Only the first non-empty cookie
     * containing "lang" is rewritten, and the session is saved again even when no cookie matches.
     */
    public static void refreshLoginSession() {
        List<String> cookies = getCookies();
        if (cookies == null) {
            return;
        }
        for (int i = 0; i < cookies.size(); i++) {
            String cookie = cookies.get(i);
            if(!TextUtils.isEmpty(cookie) && cookie.contains("lang")) {
                // The cookie is treated as a braced object: its first and last characters are
                // dropped and the rest is split on commas. For {"name":"lang","value":"en"} the
                // parts are "name":"lang" and "value":"en", and the second part is replaced by
                // "value" set to the locale tag of the current language code.
                String sub = cookie.substring(1, cookie.length() - 1);
                StringBuilder sb = new StringBuilder("{");
                String[] split = sub.split(",");
                for (int j = 0; j < split.length; j++) {
                    String s1 = split[j];
                    if(s1.contains("value")) {
                        sb.append("\"value\"").append(":").append("\"").append(CountryConfig.toLocaleTag(CountryConfig.getLanguageCode())).append("\"");;
                    } else {
                        sb.append(s1);
                    }
                    if(j != split.length - 1) sb.append(",");
                }
                cookies.set(i, sb.toString());
                break;
            }
        }
        ISessionService loginService = ServiceManager.getInstance().getService(ISessionService.class);
        if (loginService != null) {
            loginService.saveLoginData(getSessionId(), cookies);
        }
    }


    public static void switchLanguage(Context context, String newLanguage) {

        String currentLanguage = CountryConfig.getCurrentLanguageName();
        // Computed before setLanguageForCountry changes the stored language.
        boolean needRestartPlugin = !android.text.TextUtils.equals(newLanguage, currentLanguage);

        CountryConfig.setLanguageForCountry(newLanguage);

        Locale currentLocale = AppNavigator.getCurrentLocale();

        // The wrapped context replaces the global one, and the application's own resources are
        // updated too.
        AppContext.setContext(LocaleContextWrapper.applyLocale(context, currentLocale));

        LocaleContextWrapper.applyLocale(AppContext.getApplication(), currentLocale);
        //更新QAP中语言
        QAPInternationalization.sendLocaleChangeEvent(context, CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        UTTrackUtils.setLanguageProperty();

        if (needRestartPlugin) {
            ProcessUtils.killProcessByName(context, "plugin");
        }
    }


    static public void changeLanguage(Context context, int countryIndex, String targetLanguageKey) {
        String currentLanguage = CountryConfig.getCurrentLanguageName();
        boolean needRestartPlugin = !android.text.TextUtils.equals(targetLanguageKey, currentLanguage);

        CountryConfig.setLanguageForCountry(targetLanguageKey);

        // Runs after the language is stored, so the tag written into the lang cookie comes from
        // the new language.
        refreshLoginSession();

        Locale currentLocale = AppNavigator.getCurrentLocale();

        AppContext.setContext(LocaleContextWrapper.applyLocale(context, currentLocale));

        LocaleContextWrapper.applyLocale(AppContext.getApplication(), currentLocale);

        // Unlike switchLanguage, this path also refreshes the login session and restarts the main
        // activity with the chosen key.
        AppNavigator.startMainActivity(context, targetLanguageKey);


        UTTrackUtils.setLanguageProperty();
        //更新QAP中语言
        QAPInternationalization.sendLocaleChangeEvent(context, CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));


        if (needRestartPlugin) {
            ProcessUtils.killProcessByName(context, "plugin");
        }
    }


    /**
     * Both getters return the QAP SDK's inner space id, which is used for app matching and page
     * intents.
     */
    public static final String getSpaceId() {
        return resolveSpaceId();
    }


    public static final String resolveSpaceId() {
        return QAPSdk.getInnerSpaceId();
    }

}
