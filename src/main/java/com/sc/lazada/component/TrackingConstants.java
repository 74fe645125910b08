/*
 * Holds the page names and SPM strings used for usage tracking. The SPM values are built by
 * joining the A segment and the homepage B segment, both read from string resources, with dots.
 * Values ending in a dot are prefixes to which callers append a suffix, such as spmDashboard +
 * "add". Because the resource reads run in static initializers, AppContext must already hold a
 * context the first time this class is touched.
 */
package com.sc.lazada.component;

import com.sc.lazada.kit.context.AppContext;

public class TrackingConstants {

    public static final String pageMe = "Page_me";
    public static final String pageNews = "Page_news";

    public static final String pageLivestream = "Page_livestream";

    /**
     * Read once at class initialization; if getContext() returned null here, the class would fail
     * to initialize and every later access would throw.
     */
    public static final String SPM_A = AppContext.getContext().getString(ComponentResources.string.ut_spm_a);
    // spm values for me
    public static final String spmMe = SPM_A+".me";
    /**
     * Ends with a dot so a setting name can be appended directly.
     */
    public static final String spmMeSettings = spmMe+".settings.";

    // spm values for home
    public static final String pageNameHomepage = AppContext.getContext().getString(ComponentResources.string.ut_page_name_homepage);
    public static final String spmBHomepage = AppContext.getContext().getString(ComponentResources.string.ut_spm_b_homepage);
   
    /**
     * Gives "A.B"; the homepage values below extend it with a section name.
     */
    public static final String spmHomepage = SPM_A + "." + spmBHomepage;

    /**
     * spmTodoList and spmBanner are complete values, while the others in this group end with a dot
     * as prefixes; if A were "a" and B "b", spmCampaigns + "all" would be "a.b.campaigns.all".
     */
    public static final String spmTodoList = SPM_A + "." + spmBHomepage + ".todolist.1";
    public static final String spmData = SPM_A + "." + spmBHomepage + ".data.";
    public static final String spmFunction = SPM_A + "." + spmBHomepage + ".function.";
    public static final String spmDashboard = SPM_A + "." + spmBHomepage + ".dashboard.";
    public static final String spmCampaigns = SPM_A + "." + spmBHomepage + ".campaigns.";
    public static final String spmCommonDashboard = SPM_A + "." + spmBHomepage + ".common.dashboard.";
    public static final String spmBanner = SPM_A + "." + spmBHomepage + ".banner";

    // spm values for news
    public static final String spmNews = SPM_A + ".news";
}
