/*
 * Supplies QAP configuration. getH5Domain picks the mobile seller-center web host from the
 * environment code and, in production, from the current country.
 */
package com.sc.lazada.alisdk.qap;

import com.sc.lazada.kit.config.IQAPConfig;
import com.sc.lazada.kit.impl.CountryConfig;

import java.util.Map;

public class QapConfig implements IQAPConfig {

    public QapConfig() {
    }


    @Override
    public Map<String, String> getQapPackage() {
        return null;
    }

    @Override
    public String getH5Domain(int env) {

        String country = CountryConfig.getCountry();

        // Environment 0 matches the country name case-insensitively, so "Malaysia" gives the -my
        // host, while a null or unlisted country falls through to the Singapore host. Environment
        // 1 always uses the pre host, and any other value gets the plain-http test host.
        if (env == 0) {
            return "https://" + ("SINGAPORE".equalsIgnoreCase(country) ? "m.sellercenter.shop-sg.example"
                    : "MALAYSIA".equalsIgnoreCase(country) ? "m.sellercenter.shop-my.example"
                    : "PHILIPPINES".equalsIgnoreCase(country) ? "m.sellercenter.shop-ph.example"
                    : "THAILAND".equalsIgnoreCase(country) ? "m.sellercenter.shop-th.example"
                    : "INDONESIA".equalsIgnoreCase(country) ? "m.sellercenter.shop-id.example"
                    : "VIETNAM".equalsIgnoreCase(country) ? "m.sellercenter.shop-vn.example"
                    : "m.sellercenter.shop-sg.example"
            );
        } else if (env == 1) {
            return "https://m-pre.sellercenter.shop-sg.example";
        }
        return "http://m.sellercenter.shop-test.example";
    }
}
