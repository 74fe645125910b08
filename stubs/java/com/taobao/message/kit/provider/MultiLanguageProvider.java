/*
 * Stand-in for the message SDK's MultiLanguageProvider (no registry serves it): the interface the
 * app's LazadaLanguageProvider implements.
 */
package com.taobao.message.kit.provider;

public interface MultiLanguageProvider {
    String getString(String key, String defaultString);

    Language getCurrentLanguage();
}
