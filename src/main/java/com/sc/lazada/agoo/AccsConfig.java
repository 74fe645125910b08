/*
 * Supplies fixed ACCS connection settings through IAccsConfig: in-app and channel hosts, the
 * Orange and AMDC domain lists, a map from data id to receiving service class, the sync service
 * ids, and the id used to bind a user. The Lazada host getters map environment 0 to a per-country
 * host and 1 to a single sg host, and return null otherwise. The Taobao host getters return a host
 * only for environment 0. Only getBindUserId reads runtime state, the country code from
 * CountryConfig.
 */
package com.sc.lazada.agoo;

import android.text.TextUtils;

import com.sc.lazada.kit.config.IAccsConfig;
import com.sc.lazada.kit.impl.CountryConfig;

import java.util.HashMap;
import java.util.Map;

public class AccsConfig implements IAccsConfig {
    /**
     * Keys are ACCS data ids and values are fully qualified receiver class names. All seven sync
     * ids map to LazadaAccsService, while both powermsg ids name their class only as a string, so
     * that class is not referenced at compile time.
     */
    private static final Map<String, String> accsServiceConfig = new HashMap<String, String>() {
        // The double-brace initializer makes an anonymous HashMap subclass, and HashMap is
        // Serializable, so the subclass declares its own serial version.
        private static final long serialVersionUID = 2527336442338823324L;

        {
            put("global-tw-sync", LazadaAccsService.class.getName());
            put("lz-sync", LazadaAccsService.class.getName());
            put("lz-my-sync", LazadaAccsService.class.getName());
            put("lz-ph-sync", LazadaAccsService.class.getName());
            put("lz-th-sync", LazadaAccsService.class.getName());
            put("lz-id-sync", LazadaAccsService.class.getName());
            put("lz-vn-sync", LazadaAccsService.class.getName());
            put("lazada-powermsg", "com.sc.lazada.livestream.common.powermsg.AccsReceiverService");
            put("lazada-powermsg-monitor", "com.sc.lazada.livestream.common.powermsg.AccsReceiverService");
        }
    };

    @Override
    public String getLazadaInAppHost(int environment, String country) {
        // A null or unknown country falls back to the sg host. The code "vn" selects the
        // vn host. Env 1 ignores the country, and any other env returns null.
        if (environment == 0) {
            // Example: country "th" with env 0 fails the sg and vn tests and returns the th host.
            // "TH" in upper case matches nothing, because TextUtils.equals is case-sensitive, so
            // it gets the sg host.
            return TextUtils.equals(country, "sg") ? "msgacs-m.sg.example" :
                    TextUtils.equals(country, "vn") ? "msgacs-m.vn.example" :
                            TextUtils.equals(country, "th") ? "msgacs-m.th.example" :
                                    TextUtils.equals(country, "id") ? "msgacs-m.id.example" :
                                            TextUtils.equals(country, "my") ? "msgacs-m.my.example" :
                                                    TextUtils.equals(country, "ph") ? "msgacs-m.ph.example" :
                                                            "msgacs-m.sg.example";
        } else if (environment == 1) {
            return "msgacs-wapa.sg.example";
        }
        return null;
    }

    /**
     * Same country and environment rules as the in-app host, but for the jmacs channel hosts. Env
     * 0 with "my" gives the my host, env 1 always gives the wapa sg host, and anything else gives
     * null.
     */
    @Override
    public String getLazadaChannelHost(int environment, String country) {
        if (environment == 0) {
            return TextUtils.equals(country, "sg") ? "jmacs-m.sg.example" :
                    TextUtils.equals(country, "vn") ? "jmacs-m.vn.example" :
                            TextUtils.equals(country, "th") ? "jmacs-m.th.example" :
                                    TextUtils.equals(country, "id") ? "jmacs-m.id.example" :
                                            TextUtils.equals(country, "my") ? "jmacs-m.my.example" :
                                                    TextUtils.equals(country, "ph") ? "jmacs-m.ph.example" :
                                                            "jmacs-m.sg.example";
        } else if (environment == 1) {
            return "jmacs-wapa.sg.example";
        }
        return null;
    }

    /**
     * Unlike the other host getters this never returns null. Env 0 gives seven production hosts,
     * env 1 gives two wapa hosts, and every other env, including 2, gives a single wapest host.
     */
    @Override
    public String[] getOrangeHost(int environment) {
        if (environment == 0) {
            return new String[]{"acs-m.sg.example",
                    "acs-m.my.example",
                    "acs-m.th.example",
                    "acs-m.ph.example",
                    "acs-m.id.example",
                    "acs-m.vn.example",
                    "acs-m.taobao.tw"
            };
        } else if (environment == 1) {
            return new String[]{"acs-wapa.sg.example", "acs-wapa.taobao.tw"};
        } else {
            return new String[]{"acs.wapest.seller.example"};
        }

    }

    /**
     * Returns the shared static map itself, not a copy, so a change made through the result is
     * seen by every later caller.
     */
    @Override
    public Map<String, String> getAccsServiceConfig() {
        return accsServiceConfig;
    }

    /**
     * Lists the seven sync ids only; the two powermsg ids in the service map are left out. A new
     * array is built on each call.
     */
    @Override
    public String[] getAccsServiceId() {
        return new String[]{"lz-sync", "lz-my-sync", "lz-ph-sync", "lz-th-sync", "lz-id-sync", "lz-vn-sync", "global-tw-sync"};
    }

    @Override
    public String getBindUserId(String userId) {
        // Example: country "th" and user "123" give "th_123". If either is null or empty, the
        // empty string is returned rather than null, so callers must test with isEmpty.
        String country = CountryConfig.getCountryCode();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(country)) {
            return country + "_" + userId;
        }
        return "";
    }

    @Override
    public String[] getAmdcServerDomain() {
        return new String[]{"amdc.example", "amdc.wapa.taobao.com", "amdc.taobao.net"};
    }

    @Override
    public String getOssToken() {
        return "mtop.lazada.lsms.baseservice.getSTSToken";
    }

    @Override
    public String getTaobaoChannelHost(int environment) {
        // Only env 0 has a Taobao channel host, so env 1 and 2 leave the caller with null.
        if (environment == 0) {
            return "xjp-jmacs.m.taobao.com";
        } else {
            return null;
        }
    }

    @Override
    public String getTaobaoInAppHost(int environment) {
        if (environment == 0) {
            return "xjp-msgacs.m.taobao.com";
        } else {
            return null;
        }
    }
}
