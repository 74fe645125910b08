/*
 * Stand-in for the company i18n manager (no registry serves it): the environment's country and
 * language are the ones the app has chosen (CountryConfig).
 */
package com.zalnotra.android.i18n;

import android.content.Context;

import com.sc.lazada.kit.impl.CountryConfig;

public class I18NMgt {
    private static final I18NMgt instance = new I18NMgt();

    public static class Country {
        public String getCode() {
            return CountryConfig.getCountryCode();
        }

        public String getName() {
            return CountryConfig.getCountry();
        }
    }

    public static class Language {
        public String getCode() {
            return CountryConfig.getLanguageCode();
        }
    }

    public static I18NMgt getInstance(Context context) {
        return instance;
    }

    public Country getENVCountry() {
        return new Country();
    }

    public Language getENVLanguage() {
        return new Language();
    }
}
