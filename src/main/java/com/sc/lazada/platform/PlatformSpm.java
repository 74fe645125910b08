package com.sc.lazada.platform;

/**
 * Spm values the main bottom bar sets for the page its tabs open (work, message, me, news).
 */
public class PlatformSpm {
    public static final String SPM_HOMEPAGE_TAB_1 = "a211g0.homepage.tab.1";
    public static final String SPM_HOMEPAGE_TAB_2 = "a211g0.homepage.tab.2";
    public static final String SPM_HOMEPAGE_TAB_3 = "a211g0.homepage.tab.3";
    public static final String SPM_HOMEPAGE_TAB_4 = "a211g0.homepage.tab.4";
}
