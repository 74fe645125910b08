/*
 * Declares the ACCS settings the app must supply: server domains, host lookups keyed by an int env
 * (some also by a seller id), service ids and tokens.
 */
package com.sc.lazada.kit.config;

import java.util.Map;

public interface IAccsConfig {
    String[] getAmdcServerDomain();

    String[] getOrangeHost(int env);

    String[] getAccsServiceId();

    Map<String, String> getAccsServiceConfig();

    String getTaobaoInAppHost(int env);

    String getLazadaInAppHost(int env, String sellerId);

    String getTaobaoChannelHost(int env);

    String getLazadaChannelHost(int env, String sellerId);

    String getOssToken();

    String getBindUserId(String sellerId);
}
