/*
 * Keeps the selected country name and a per-country language name in PrefCache's default group,
 * and maps them to codes and tags. The country is stored under KEY_COUNTRY, and each country's
 * language name is stored under the country name itself as the key. Most getters read the stored
 * country on every call, so setCountry must run before setLanguageForCountry, which keys on the
 * current country. Country and language codes from resolveLanguageCode feed toLocaleTag, which
 * turns them into locale tags.
 */
package com.sc.lazada.kit.impl;

import android.text.TextUtils;

import com.sc.lazada.kit.util.StringUtils2;

public class CountryConfig {

    /**
     * This field is not final, so reassigning it changes the key that getCountry and setCountry
     * use.
     */
    public static String KEY_COUNTRY = "country";
    public static final String LANGUAGE_ENGLISH = "English";

    public static final String COUNTRY_CODE_SG = "sg";
    public static final String LANG_CODE_TH = "th";
    public static final String LANG_CODE_VI = "vi";
    public static final String LANG_CODE_ID = "id";
    public static final String LANG_CODE_MY = "my";
    public static final String LANG_CODE_EN = "en";
    public static final String COUNTRY_CODE_PH = "ph";
    private static final String COUNTRY_CODE_PK = "pk";
    private static final String COUNTRY_CODE_BD = "bd";
    private static final String COUNTRY_CODE_MM = "mm";
    private static final String COUNTRY_CODE_NP = "np";
    private static final String COUNTRY_CODE_LK = "lk";

    public static final String COUNTRY_INDONESIA = "INDONESIA";
    public static final String COUNTRY_MALAYSIA = "MALAYSIA";
    public static final String COUNTRY_PHILIPPINES = "PHILIPPINES";
    public static final String COUNTRY_SINGAPORE = "SINGAPORE";
    public static final String COUNTRY_THAILAND = "THAILAND";
    public static final String COUNTRY_VIETNAM = "VIETNAM";
    public static final String COUNTRY_CHINA = "CHINA";

    // South Asia countries
    public static final String COUNTRY_PAKISTAN = "PAKISTAN";
    public static final String COUNTRY_BANGLADESH = "BANGLADESH";
    public static final String COUNTRY_MYANMAR = "MYANMAR";
    public static final String COUNTRY_NEPAL = "NEPAL";
    public static final String COUNTRY_SRILANKA = "SRILANKA";

    // European language names
    public static final String LANG_NAME_DE = "Deutsch";
    public static final String LANG_NAME_FR = "Français";
    public static final String LANG_NAME_IT = "Italiano";
    public static final String LANG_NAME_RU = "Русский";
    public static final String LANG_NAME_ES = "Español";
    public static final String LANG_NAME_TR = "Türkçe";

    // European language codes
    public static final String LANG_CODE_DE = "de";
    public static final String LANG_CODE_FR = "fr";
    public static final String LANG_CODE_IT = "it";
    public static final String LANG_CODE_RU = "ru";
    public static final String LANG_CODE_ES = "es";
    public static final String LANG_CODE_TR = "tr";
    // China language support
    public static final String LANG_CODE_ZH = "zh";
    public static final String COUNTRY_TAIWAN = "TAIWAN";
    public static final String COUNTRY_CODE_TW = "tw";


    /**
     * Never returns null: an empty or null stored value becomes "", and callers treat "" as no
     * country selected.
     */
    public static String getCountry(){
        String countryName = PrefCache.getInstance().getString("", KEY_COUNTRY);
        if (TextUtils.isEmpty(countryName)) {
            countryName = "";
        }
        return countryName;
    }

    /**
     * The value goes to both the cache and SpUtils. A null country makes ConcurrentHashMap throw
     * NullPointerException inside PrefCache.put.
     */
    public static void setCountry(String country) {
        PrefCache.getInstance().put("", KEY_COUNTRY, country);
    }

    /**
     * The language is looked up with the country name as the key. It falls back to "English" when
     * the country is empty or nothing is stored for it, so the result is never empty.
     */
    public static String getLanguageName(String country) {
        String languageName = "";
        if(!TextUtils.isEmpty(country)){
            languageName = PrefCache.getInstance().getString("", country);
        }
        if (TextUtils.isEmpty(languageName)) {
            languageName = LANGUAGE_ENGLISH;
        }
        return languageName;
    }

    public static String getCurrentLanguageName() {
        String country = getCountry();
        if (!TextUtils.isEmpty(country)) {
            return getLanguageName(country);
        }
        return LANGUAGE_ENGLISH;
    }

    /**
     * The checks run in order and the first match wins. An empty or unlisted country falls back to
     * "sg". Some results reuse language-code constants, for example MALAYSIA gives "my" and
     * THAILAND gives "th". VIETNAM gives "vn", not LANG_CODE_VI.
     */
    public static String getCountryCode() {
        String country = getCountry();
        if (StringUtils2.matches(country, COUNTRY_VIETNAM)) {
            return "vn";
        }
        if (StringUtils2.matches(country, COUNTRY_THAILAND)) {
            return LANG_CODE_TH;
        }
        if (StringUtils2.matches(country, COUNTRY_INDONESIA)) {
            return LANG_CODE_ID;
        }
        if (StringUtils2.matches(country, COUNTRY_MALAYSIA)) {
            return LANG_CODE_MY;
        }
        if (StringUtils2.matches(country, COUNTRY_PHILIPPINES)) {
            return COUNTRY_CODE_PH;
        }
        if (StringUtils2.matches(country, COUNTRY_SINGAPORE)) {
            return COUNTRY_CODE_SG;
        }
        if (StringUtils2.matches(country, COUNTRY_PAKISTAN)) {
            return COUNTRY_CODE_PK;
        }
        if (StringUtils2.matches(country, COUNTRY_MYANMAR)) {
            return COUNTRY_CODE_MM;
        }
        if (StringUtils2.matches(country, COUNTRY_NEPAL)) {
            return COUNTRY_CODE_NP;
        }
        if (StringUtils2.matches(country, COUNTRY_SRILANKA)) {
            return COUNTRY_CODE_LK;
        }
        if (StringUtils2.matches(country, COUNTRY_BANGLADESH)) {
            return COUNTRY_CODE_BD;
        }
        if (StringUtils2.matches(country, COUNTRY_CHINA)) {
            return "cn";
        }
        if (StringUtils2.matches(country, COUNTRY_TAIWAN)) {
            return COUNTRY_CODE_TW;
        }
        return COUNTRY_CODE_SG;
    }

    /**
     * Covers the same countries as getCountryCode except TAIWAN, so TAIWAN, an empty country and
     * unlisted countries all get "SGD".
     */
    public static String getCurrencyCode() {
        String country = getCountry();
        if (StringUtils2.matches(country, COUNTRY_VIETNAM)) {
            return "VND";
        }
        if (StringUtils2.matches(country, COUNTRY_THAILAND)) {
            return "THB";
        }
        if (StringUtils2.matches(country, COUNTRY_INDONESIA)) {
            return "IDR";
        }
        if (StringUtils2.matches(country, COUNTRY_MALAYSIA)) {
            return "MYR";
        }
        if (StringUtils2.matches(country, COUNTRY_PHILIPPINES)) {
            return "PHP";
        }
        if (StringUtils2.matches(country, COUNTRY_SINGAPORE)) {
            return "SGD";
        }
        if (StringUtils2.matches(country, COUNTRY_PAKISTAN)) {
            return "PKR";
        }
        if (StringUtils2.matches(country, COUNTRY_MYANMAR)) {
            return "MMK";
        }
        if (StringUtils2.matches(country, COUNTRY_NEPAL)) {
            return "NPR";
        }
        if (StringUtils2.matches(country, COUNTRY_SRILANKA)) {
            return "LKR";
        }
        if (StringUtils2.matches(country, COUNTRY_BANGLADESH)) {
            return "BDT";
        }
        if (StringUtils2.matches(country, COUNTRY_CHINA)) {
            return "CNY";
        }
        return "SGD";
    }

    /**
     * Each symbol ends with a space, ready to prefix an amount. Only seven countries are listed,
     * so the South Asian countries and TAIWAN get "SGD ".
     */
    public static String getCurrencySymbol() {
        String country = getCountry();
        if (StringUtils2.matches(country, COUNTRY_VIETNAM)) {
            return "VND ";
        }
        if (StringUtils2.matches(country, COUNTRY_THAILAND)) {
            return "THB ";
        }
        if (StringUtils2.matches(country, COUNTRY_INDONESIA)) {
            return "IDR ";
        }
        if (StringUtils2.matches(country, COUNTRY_MALAYSIA)) {
            return "RM ";
        }
        if (StringUtils2.matches(country, COUNTRY_PHILIPPINES)) {
            return "PHP ";
        }
        if (StringUtils2.matches(country, COUNTRY_SINGAPORE)) {
            return "SGD ";
        }
        if (StringUtils2.matches(country, COUNTRY_CHINA)) {
            return "RMB ";
        }
        return "SGD ";
    }

    /**
     * Goes through getCountryCode, so it follows that method's matching and its "sg" fallback.
     * isId and isThailand work the same way.
     */
    public static boolean isVietnam() {
        String country = getCountryCode();
        if ("vn".equalsIgnoreCase(country)) {
            return true;
        }
        return false;
    }

    public static boolean isId() {
        String country = getCountryCode();
        if (LANG_CODE_ID.equalsIgnoreCase(country)) {
            return true;
        }
        return false;
    }

    public static boolean isThailand() {
        String country = getCountryCode();
        if (LANG_CODE_TH.equalsIgnoreCase(country)) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing for an empty language or when no country is selected. Because the key is the
     * country name, each country keeps its own language choice.
     */
    public static void setLanguageForCountry(String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        String country = getCountry();
        if (TextUtils.isEmpty(country)) {
            return;
        }
        PrefCache.getInstance().put("", country, language);
    }

    /**
     * An empty country gives "en" directly. Otherwise the stored language name, which defaults to
     * "English", goes through resolveLanguageCode.
     */
    public static String getLanguageCode() {
        String country = getCountry();
        if (TextUtils.isEmpty(country)) {
            return LANG_CODE_EN;
        }
        return resolveLanguageCode(country, getLanguageName(country));
    }

    /**
     * The order decides the result. An English language name always wins. Next come exact,
     * case-sensitive country checks that ignore the language: ID, TH and VI, and the South Asian
     * countries, which return their country code such as "pk". Then the European language names
     * are matched case-insensitively, then CHINA and TAIWAN case-insensitively, and anything else
     * gives "en". For example, THAILAND with "Deutsch" gives "th", while MALAYSIA with "Français"
     * gives "fr".
     */
    public static String resolveLanguageCode(String country, String language) {
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
            if (language.equalsIgnoreCase(LANGUAGE_ENGLISH)) {
                return LANG_CODE_EN;
            }
            if (COUNTRY_INDONESIA.equals(country)) {
                return LANG_CODE_ID;
            }
            if (COUNTRY_THAILAND.equals(country)) {
                return LANG_CODE_TH;
            }
            if (COUNTRY_VIETNAM.equals(country)) {
                return LANG_CODE_VI;
            }
            if (COUNTRY_PAKISTAN.equals(country)) {
                return COUNTRY_CODE_PK;
            }
            if (COUNTRY_BANGLADESH.equals(country)) {
                return COUNTRY_CODE_BD;
            }
            if (COUNTRY_MYANMAR.equals(country)) {
                return COUNTRY_CODE_MM;
            }
            if (COUNTRY_NEPAL.equals(country)) {
                return COUNTRY_CODE_NP;
            }
            if (COUNTRY_SRILANKA.equals(country)) {
                return COUNTRY_CODE_LK;
            }
            if (LANG_NAME_DE.equalsIgnoreCase(language)) {
                return LANG_CODE_DE;
            }
            if (LANG_NAME_FR.equalsIgnoreCase(language)) {
                return LANG_CODE_FR;
            }
            if (LANG_NAME_IT.equalsIgnoreCase(language)) {
                return LANG_CODE_IT;
            }
            if (LANG_NAME_RU.equalsIgnoreCase(language)) {
                return LANG_CODE_RU;
            }
            if (LANG_NAME_ES.equalsIgnoreCase(language)) {
                return LANG_CODE_ES;
            }
            if (LANG_NAME_TR.equalsIgnoreCase(language)) {
                return LANG_CODE_TR;
            }
            if (COUNTRY_CHINA.equalsIgnoreCase(country)) {
                return LANG_CODE_ZH;
            }
            if (COUNTRY_TAIWAN.equalsIgnoreCase(country)) {
                return COUNTRY_CODE_TW;
            }
            return LANG_CODE_EN;
        }
        return LANG_CODE_EN;
    }

    /**
     * The country decides the tag for the South Asian countries and TAIWAN, with a case-sensitive
     * match. Any other country, an English language name or empty input gives "en".
     */
    public static String resolveLocaleTag(String country, String language) {
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
            if (language.equalsIgnoreCase(LANGUAGE_ENGLISH)) {
                return LANG_CODE_EN;
            }
            if (COUNTRY_PAKISTAN.equals(country)) {
                return "urduPakistan";
            }
            if (COUNTRY_BANGLADESH.equals(country)) {
                return "bangadeshBengali";
            }
            if (COUNTRY_MYANMAR.equals(country)) {
                return "burmeseMyanmar";
            }
            if (COUNTRY_NEPAL.equals(country)) {
                return "nepaliNepal";
            }
            if (COUNTRY_SRILANKA.equals(country)) {
                return "sinhalaSrilanka";
            }
            if (COUNTRY_TAIWAN.equals(country)) {
                return "zh_TW";
            }

            return LANG_CODE_EN;
        }
        return LANG_CODE_EN;
    }

    /**
     * Get default Locale for a country when language is English
     * @param country the country name
     * @return Locale tag (e.g., "en_US", "en_PK")
     */
    public static String getDefaultLocaleForCountry(String country) {
        // Matching uses equals on the constant, so a null or lowercase country falls through to
        // "en_US".
        if (COUNTRY_PAKISTAN.equals(country)) {
            return "en_PK";
        }
        if (COUNTRY_BANGLADESH.equals(country)) {
            return "en_BD";
        }
        if (COUNTRY_MYANMAR.equals(country)) {
            return "en_MM";
        }
        if (COUNTRY_NEPAL.equals(country)) {
            return "en_NP";
        }
        if (COUNTRY_SRILANKA.equals(country)) {
            return "en_LK";
        }
        // Default for all other countries
        return "en_US";
    }

    /**
     * Maps a code from resolveLanguageCode to a locale tag. Codes with no branch keep "en_US", for
     * example "pk", "de" or "my". A null language throws NullPointerException from
     * language.equals.
     */
    public static String toLocaleTag(String language){
        String locateTag = "en_US";

        if (language.equals(LANG_CODE_EN)){
            // 南亚国家需要根据国家返回对应的 Locale 格式
            String country = getCountry();
            // For "en" the region comes from the stored country, not from any argument: PAKISTAN
            // gives "en_PK", and SINGAPORE gives "en_US".
            locateTag = getDefaultLocaleForCountry(country);
        } else if (language.equals(LANG_CODE_TH)){
            locateTag = "th_TH";
        } else if (language.equals(LANG_CODE_VI)){
            locateTag = "vi_VN";
        } else if (language.equals(LANG_CODE_ID)){
            locateTag = "id_ID";
        } else if (language.equals(COUNTRY_CODE_BD)) {
            locateTag = "bn_BD";
        } else if (language.equals(COUNTRY_CODE_MM)) {
            locateTag = "my_MM";
        } else if (language.equals(COUNTRY_CODE_NP)) {
            locateTag = "np_NP";
        } else if (language.equals(COUNTRY_CODE_LK)) {
            locateTag = "si_LK";
        } else if (language.equals(LANG_CODE_ZH)) {
            locateTag = "zh_CN";
        } else if (language.equals(COUNTRY_CODE_TW)) {
            locateTag = "zh_TW";
        }
        return locateTag;
    }
}
