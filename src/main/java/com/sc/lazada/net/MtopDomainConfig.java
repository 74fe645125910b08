/*
 * Chooses the gateway host name for requests from a numeric type and the country currently set in
 * CountryConfig. Types 0 and 1 each map countries to their own set of domains, and any other type
 * returns one fixed test host whatever the country.
 */
package com.sc.lazada.net;

import com.sc.lazada.kit.config.IMtopConfig;
import com.sc.lazada.kit.impl.CountryConfig;

import java.util.Map;

public class MtopDomainConfig implements IMtopConfig {

    @Override
    public String getMtopDomain(int type) {
        String domain;
        String country = CountryConfig.getCountry();
        // For types 0 and 1 the Singapore host is the default, so an unlisted or null country ends
        // up there; names match case-insensitively, e.g. type 1 with "malaysia" gives
        // acs-wapa.shop-my.example.
        if (type == 0) {
            domain = "acs-m.shop-sg.example";
            if ("SINGAPORE".equalsIgnoreCase(country)) {
                domain = "acs-m.shop-sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                domain = "acs-m.shop-my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                domain = "acs-m.shop-ph.example";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                domain = "acs-m.shop-th.example";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                // Indonesia's type-0 host is shaped differently from the other countries' hosts.
                domain = "acs-m-id.shop-id.example";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                domain = "acs-m.shop-vn.example";
            }
        } else if (type == 1) {
            domain = "acs-wapa.shop-sg.example";
            if ("SINGAPORE".equalsIgnoreCase(country)) {
                domain = "acs-wapa.shop-sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                domain = "acs-wapa.shop-my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                domain = "acs-wapa.shop-ph.example";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                domain = "acs-wapa.shop-th.example";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                domain = "acs-wapa.shop-id.example";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                domain = "acs-wapa.shop-vn.example";
            }
        } else {
            domain = "acs.waptest.shop.example";
        }

        return domain;
    }

    @Override
    public Map<String, String> getOrderMtopApi() {
        // No order API mapping is supplied; callers receive null.
        return null;
    }
}
