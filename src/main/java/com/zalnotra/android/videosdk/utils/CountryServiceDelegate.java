/*
 * Static shortcuts to the current country, language and shop, resolved on every call from the
 * application context that LazResHelper supplies. Country and language come from the I18NMgt
 * instance, and each venture check asks the current Shop from the shop service.
 */
package com.zalnotra.android.videosdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.di.CoreInjector;
import com.zalnotra.core.service.shop.Shop;

/**
 * Description 国家化服务代理类
 */

public final class CountryServiceDelegate {

    /**
     * Not instantiable; all access goes through the static methods.
     */
    private CountryServiceDelegate() {}

    @NonNull
    public static String getCountryCode() {
        return getI18NMgt().getENVCountry().getCode();
    }

    @NonNull
    public static String getLanguageCode() {
        return getI18NMgt().getENVLanguage().getCode();
    }

    /**
     * Unlike the code getters, this is not marked NonNull, so callers should allow for a null
     * name.
     */
    public static String getCountryName() {
        return getI18NMgt().getENVCountry().getName();
    }

    public static boolean isVietnamVenture() {
        return getCurrentShop().isVietnamVenture();
    }

    public static boolean isIndonesiaVenture() {
        return getCurrentShop().isIndonesiaVenture();
    }

    public static boolean isPhilippinesVenture() {
        return getCurrentShop().isPhilippinesVenture();
    }

    public static boolean isSingaporeVenture() {
        return getCurrentShop().isSingaporeVenture();
    }

    public static boolean isMalaysiaVenture() {
        return getCurrentShop().isMalaysiaVenture();
    }

    public static boolean isThailandVenture() {
        return getCurrentShop().isThailandVenture();
    }

    @NonNull
    public static Shop getCurrentShop() {
        // Resolves the injector and shop service again on every call instead of caching them.
        return CoreInjector.from(getContext()).getShopService().getCurrentShop();
    }

    @NonNull
    private static I18NMgt getI18NMgt() {
        return I18NMgt.getInstance(getContext());
    }

    @NonNull
    private static Context getContext() {
        return LazResHelper.getContext();
    }

}
