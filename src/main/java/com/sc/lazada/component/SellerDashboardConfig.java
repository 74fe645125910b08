/*
 * Holds constants for the seller dashboard (API names, paging values and a ratio) and builds the
 * dashboard page address for the current environment and country.
 */
package com.sc.lazada.component;

import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;

public class SellerDashboardConfig {
    public static final int LIMIT = 10000;

    public static final int INITIAL_PAGE = 1;

    public static final String API_INDEX_METRICS = "mtop.lazada.lsms.index.metrics";
    public static final String API_WIDGET_ORDER_GET = "mtop.lazada.lsms.widget.order.get";
    public static final String API_METRICS_STATUS = "mtop.lazada.lsms.metrics.getStatus";

    public static final String API_INDEX_REVENUE = "mtop.lazada.lsms.index.revenue";

    public static final String API_BANNER_LIST = "mtop.lazada.lsms.campaign.banner.list";

    public static final String API_MISSION_LIST = "mtop.lazada.lsms.mission.list";

    public static final String API_PLUGIN_GET = "mtop.lazada.program.plugin.get";

    public static final String API_INDEX_DASHBOARD = "mtop.lazada.lsms.index.dashboard";

    public static final String API_INDEX_DASHBOARD2 = "mtop.lazada.lsms.index.dashboard2";

    public static final String API_INDEX_WIDGETS_GET = "mtop.lazada.lsms.index.widgets.get";

    public static float ratio = 0.122666664F;

    /**
     * The pre-release environment takes precedence over the country. Country names are matched
     * case-insensitively, and a null or unmatched country keeps the default Singapore address.
     */
    public static String getDashboardUrl() {
        String url = "https://m.shop-sg.example/m/dashboard";
        String country = CountryConfig.getCountry();

        if (EnvConfig.getEnvProperties().isPreEnv()) {
            url = "https://m-pre.shop-sg.example/m/dashboard";
        } else if ("SINGAPORE".equalsIgnoreCase(country)) {
            url = "https://m.shop-sg.example/m/dashboard";
        } else if ("MALAYSIA".equalsIgnoreCase(country)) {
            url = "https://m.shop-my.example/m/dashboard";
        } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
            url = "https://m.shop-ph.example/m/dashboard";
        } else if ("THAILAND".equalsIgnoreCase(country)) {
            url = "https://m.shop-th.example/m/dashboard";
        } else if ("INDONESIA".equalsIgnoreCase(country)) {
            url = "https://m.shop-id.example/m/dashboard";
        } else if ("VIETNAM".equalsIgnoreCase(country)) {
            url = "https://m.shop-vn.example/m/dashboard";
        }

        // The same fixed query string, carrying the navbar and statusbar parameters, is appended
        // in every case, so each base address must carry no query of its own.
        url += "?navbar=%7B%22visible%22%3A%20false%7D&statusbar=1";

        return url;
    }
}
