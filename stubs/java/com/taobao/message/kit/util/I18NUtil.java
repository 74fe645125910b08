/*
 * Stand-in for the message SDK's I18NUtil (no registry serves it): the current language, from the
 * app's MultiLanguageProvider.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.Language;

public class I18NUtil {
    public static Language getCurrentLanguage() {
        return ConfigManager.getInstance().getMultiLanguageProvider() == null
                ? Language.EN : ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage();
    }
}
