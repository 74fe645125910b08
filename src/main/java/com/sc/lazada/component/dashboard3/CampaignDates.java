/*
 * Answers campaign timing questions by formatting the current time in the configured country's
 * time zone and comparing it as text against fixed cutoff strings, and also supplies number-string
 * helpers and per-country page addresses. The time checks depend on getCurDate and
 * getCurrentDateTime producing fixed-width digit strings, so text order equals time order. The
 * address lookups first read remote OrangeConfig maps keyed by country code and fall back to
 * built-in addresses when the remote value is missing.
 */
package com.sc.lazada.component.dashboard3;

import android.text.TextUtils;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.taobao.orange.OrangeConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 处理campaign的各种日期/时间判断的函数
 */
public class CampaignDates {
    /**
     * Cutoffs use yyyyMMddHHmmss and the day constants yyyyMMdd, the same layouts the two
     * formatters below produce; a value in any other layout would compare wrongly as text.
     */
    public static final String FIRST_CUTOFF_DATETIME = "20190711220000";//2019-07-11 22:00:00
    public static final String SECOND_CUTOFF_DATETIME = "20190713090000";//2019-07-13 09:00:00

    public static final String START_DATE = "20190712";
    public static final String CAMPAIGN_DATE = "20190713";
    public static final String CAMPAIGN_END_DATE = "20190713";// 2019-07-13

    public static String getCurDate() {
        // A new formatter per call keeps these static methods from sharing a SimpleDateFormat,
        // which is not thread-safe.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        if (CountryConfig.isId() || CountryConfig.isVietnam() || CountryConfig.isThailand()) {//印尼,越南，泰国
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        } else {//默认按8时区
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return simpleDateFormat
            .format(new Date(System.currentTimeMillis())).toString();
    }

    public static String getCurrentDateTime() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");
        if (CountryConfig.isId() || CountryConfig.isVietnam() || CountryConfig.isThailand()) {//印尼,越南，泰国
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        } else {//默认按8时区
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }

        return simpleDateFormat.format(new Date(System.currentTimeMillis())).toString();//20170112151707
    }

    public static boolean isPastFirstCutoff() {
        // compareToIgnoreCase on digit strings acts as plain ordinal comparison; a result of zero
        // or less means the current time has reached the cutoff, so the cutoff second itself
        // already counts as past.
        return FIRST_CUTOFF_DATETIME.compareToIgnoreCase(getCurrentDateTime()) <= 0;
    }

    public static boolean isPastCampaignDate() {
        String currentDate = getCurDate();
        //需要获取当前的国家
        if (CountryConfig.isVietnam()) {//越南
            // CAMPAIGN_DATE and CAMPAIGN_END_DATE hold the same value here, so both branches
            // agree; changing one of them is what would set Vietnam apart.
            return currentDate.compareTo(CAMPAIGN_DATE) >= 0;
        }
        return currentDate.compareTo(CAMPAIGN_END_DATE) >= 0;
    }

    public static boolean isPastSecondCutoff() {
        return SECOND_CUTOFF_DATETIME.compareToIgnoreCase(getCurrentDateTime()) <= 0;
    }

    public static boolean isOnOrAfterStartDate() {
        final String currentTime = getCurDate();
        // True from the start of the START_DATE day in the country's time zone, since the day
        // strings compare in calendar order.
        return currentTime.compareTo(START_DATE) >= 0;
    }

    /**
     * Drops the fraction by truncating toward zero: "12.9" gives "12" and "-3.7" gives "-3". Empty
     * or unparseable input gives an empty string.
     */
    public static String toIntegerString(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String result = "";
        try {
            BigDecimal db = new BigDecimal(number);
            result = db.toBigInteger().toString();
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * Empty or unparseable input gives 0, so callers cannot tell it apart from a real zero.
     */
    public static double parseDoubleSafe(String underage) {
        if (TextUtils.isEmpty(underage)) {
            return 0;
        }
        double result = 0;
        try {
            final BigDecimal bigDecimal = new BigDecimal(underage);
            result = bigDecimal.doubleValue();
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    private static final String universityUrlConfigKey = "LazadaUniversityUrlConfig";
    private static final String helpCenterConfigKey = "HelpCenterConfig";

    public static String getUniversityUrl() {
        String result = "";

        Map<String, String> urlMap = OrangeConfig.getInstance()
            .getConfigs(universityUrlConfigKey);
        // An absent or empty remote map is replaced by an empty one so the country lookup below
        // returns null instead of failing.
        if (urlMap == null || urlMap.size() == 0) {
            urlMap = new HashMap<>();
        }

        // 首先尝试用orange配置获取
        result = urlMap.get(CountryConfig.getCountryCode());
        // Any non-empty remote value wins; otherwise the settings-page switch, then the country
        // name, choose a built-in address, with the last branch covering every remaining country.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // 如果orange没有配置，用默认url
        if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
            // 设置页开关打开时，使用带国家和语言的默认地址
            result = "http://www.shopmall.example/sellercenter/" + CountryConfig.getCountryCode() + "/university/?setLanguage="
                + CountryConfig.getLanguageCode();
        } else if ("MYANMAR".equals(CountryConfig.getCountry())) {
            result = "https://university-mm.example/?spm=a2o7e.10547927.0.0.47cf4f74sA4qpK";
        } else if ("SRILANKA".equals(CountryConfig.getCountry())) {
            result = "https://university.bazaar-lk.example";
        } else if ("BANGLADESH".equals(CountryConfig.getCountry())) {
            result = "https://university.bazaar-bd.example";
        } else if ("NEPAL".equals(CountryConfig.getCountry())) {
            result = "https://university.bazaar-np.example";
        } else if ("PAKISTAN".equals(CountryConfig.getCountry())) {
            result = "https://university.bazaar-pk.example/course/view.php?id=2";
        } else {
            result = "https://university.bazaar-pk.example/course/view.php?id=2";
        }
        return result;
    }

    public static String getHelpCenterUrl() {
        // 初始化配置参数
        Map<String, String> helpCenterUrl = OrangeConfig.getInstance()
            .getConfigs(helpCenterConfigKey);
        // When the remote map is absent or empty, a default map of seven country codes is built,
        // pointing at staging hosts in the pre-online environment and at live hosts otherwise.
        if (helpCenterUrl == null || helpCenterUrl.size() == 0) {
            helpCenterUrl = new HashMap<>(6);
            if (EnvConfig.isPreOnlineEnv()) {
                helpCenterUrl.put("sg",
                        "https://sellercenter-staging.shopmall-sg.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("my",
                        "https://sellercenter-staging.shopmall-my.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("ph",
                        "https://sellercenter-staging.shopmall-ph.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("id",
                        "https://sellercenter-staging.shopmall-id.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("th",
                        "https://sellercenter-staging.shopmall-th.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("vn",
                        "https://sellercenter-staging.shopmall-vn.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("tw",
                        "https://www.mall-tw.example/wow/camp/tmg-tw/rules/tw/mainlandseller/open-shop?wh_weex=true");
            } else {
                helpCenterUrl.put("sg",
                        "https://sellercenter.shopmall-sg.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("my",
                        "https://sellercenter.shopmall-my.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("ph",
                        "https://sellercenter.shopmall-ph.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("id",
                        "https://sellercenter.shopmall-id.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("th",
                        "https://sellercenter.shopmall-th.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("vn",
                        "https://sellercenter.shopmall-vn.example/seller/helpcenter?mob_app=1");
                helpCenterUrl.put("tw",
                        "https://www.mall-tw.example/wow/camp/tmg-tw/rules/tw/mainlandseller/open-shop?wh_weex=true");
            }
        }

        // A country code missing from the map yields null; a non-empty remote map is used as is,
        // without the defaults.
        return helpCenterUrl.get(CountryConfig.getCountryCode());
    }

    /**
     * Groups the integer part in threes and drops the fraction with DecimalFormat's default
     * half-even rounding: "1234567.8" gives "1,234,568". Input that does not parse is returned
     * unchanged.
     */
    public static String formatThousands(String output){
        try {
            BigDecimal bigDecimal = new BigDecimal(output);
            DecimalFormat decimalFormat = new DecimalFormat(",###,##0");
            return decimalFormat.format(bigDecimal);
        } catch (Exception e) {
            return output;
        }
    }
}
