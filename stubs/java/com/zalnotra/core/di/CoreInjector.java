/*
 * Stand-in for the company core library's service injector (no registry serves it): hands out
 * the shop service, whose current shop follows the app's chosen country.
 */
package com.zalnotra.core.di;

import android.content.Context;

import com.zalnotra.core.service.shop.Shop;

public class CoreInjector {
    private static final CoreInjector instance = new CoreInjector();

    public static class ShopService {
        public Shop getCurrentShop() {
            return new Shop();
        }
    }

    public static CoreInjector from(Context context) {
        return instance;
    }

    public ShopService getShopService() {
        return new ShopService();
    }
}
