/*
 * Stand-in for the company core library's shop (venture) model (no registry serves it): the
 * venture is the country the app has chosen (CountryConfig).
 */
package com.zalnotra.core.service.shop;

import com.sc.lazada.kit.impl.CountryConfig;

public class Shop {
    private boolean is(String code) {
        return code.equalsIgnoreCase(CountryConfig.getCountryCode());
    }

    public boolean isVietnamVenture() {
        return is("vn");
    }

    public boolean isIndonesiaVenture() {
        return is("id");
    }

    public boolean isPhilippinesVenture() {
        return is("ph");
    }

    public boolean isSingaporeVenture() {
        return is("sg");
    }

    public boolean isMalaysiaVenture() {
        return is("my");
    }

    public boolean isThailandVenture() {
        return is("th");
    }
}
