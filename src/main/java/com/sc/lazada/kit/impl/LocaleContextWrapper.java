/*
 * Produces a Context whose resources use a given Locale. It copies the base configuration, sets
 * the locale through the API the SDK level supports, and wraps the result in a plain
 * ContextWrapper. The constructor only wraps a base context and applies no locale.
 */
package com.sc.lazada.kit.impl;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.sc.lazada.kit.util.SdkVersion;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * 应用指定的 Locale
     *
     * @param base 原始的 Context
     * @param locale 需要应用的 Locale
     * @return 包装后的 ContextWrapper，使用指定的 Locale
     */
    public static ContextWrapper applyLocale(Context base, Locale locale) {
        Context context = base;
        Resources res = context.getResources();
        // The configuration is copied so the base Resources' own configuration is not changed on
        // the newer paths.
        Configuration configuration = new Configuration(res.getConfiguration());

        if (SdkVersion.isAtLeastNougat()) {
            // 设置 LocaleList
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            // LocaleList.setDefault changes the process-wide default locale list, which reaches
            // beyond the returned context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (SdkVersion.isAtLeastJellyBeanMr1()) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            // On the oldest path the base context's Resources are updated in place, so every
            // holder of those Resources sees the new locale, and the returned wrapper wraps base
            // itself.
            configuration.locale = locale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return new ContextWrapper(context);
    }
}
